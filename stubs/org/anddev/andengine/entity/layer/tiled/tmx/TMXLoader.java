// Stand-in for AndEngine's TMXLoader: parses an orthogonal TMX map (CSV layer data only) with Android's pull parser;
// tile set images are looked up in gfx/ by file name and only sized, not drawn.
package org.anddev.andengine.entity.layer.tiled.tmx;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TMXLoader {
	private final Context mContext;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		mContext = pContext;
		mTextureManager = pTextureManager;
		mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			return parse(pContext, parser);
		} catch (final IOException | XmlPullParserException | RuntimeException e) {
			throw new TMXLoadException(e);
		}
	}

	private TMXTiledMap parse(final Context pContext, final XmlPullParser pParser) throws IOException, XmlPullParserException, TMXLoadException {
		TMXTiledMap map = null;
		int mapTileWidth = 0, mapTileHeight = 0;
		int[] tileSet = null; // firstgid, tilewidth, tileheight of the open <tileset>
		int[] layer = null; // width, height of the open <layer>
		TMXObjectGroup group = null;
		TMXObject object = null;
		for (int event = pParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pParser.next()) {
			if (event == XmlPullParser.END_TAG) {
				switch (pParser.getName()) {
				case "tileset" -> tileSet = null;
				case "layer" -> layer = null;
				case "objectgroup" -> group = null;
				case "object" -> object = null;
				default -> { }
				}
			}
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			switch (pParser.getName()) {
			case "map" -> {
				map = new TMXTiledMap();
				mapTileWidth = intAttribute(pParser, "tilewidth");
				mapTileHeight = intAttribute(pParser, "tileheight");
			}
			case "tileset" -> tileSet = new int[] { intAttribute(pParser, "firstgid"), intAttribute(pParser, "tilewidth"), intAttribute(pParser, "tileheight") };
			case "image" -> {
				if (tileSet != null) {
					final String source = pParser.getAttributeValue(null, "source");
					final int[] size = TextureRegionFactory.readAssetSize(pContext, "gfx/" + source.substring(source.lastIndexOf('/') + 1));
					final Texture texture = new Texture(size[0], size[1], mTextureOptions);
					mTextureManager.loadTexture(texture);
					map.addTileSet(tileSet[0], texture, tileSet[1], tileSet[2]);
				}
			}
			case "layer" -> layer = new int[] { intAttribute(pParser, "width"), intAttribute(pParser, "height") };
			case "data" -> {
				// Only CSV layer data is read here; AndEngine's TMXLoader also reads base64 layer
				// data, plain or gzip or zlib compressed.
				if (!"csv".equals(pParser.getAttributeValue(null, "encoding"))) {
					throw new TMXLoadException("Only CSV layer data is supported");
				}
				final String[] cells = pParser.nextText().trim().split("[,\\s]+");
				final int[] gids = new int[cells.length];
				for (int i = 0; i < cells.length; i++) {
					gids[i] = cells[i].isEmpty() ? 0 : (int) Long.parseLong(cells[i]);
				}
				map.getTMXLayers().add(new TMXLayer(layer[0], layer[1], mapTileWidth, mapTileHeight, gids));
			}
			case "objectgroup" -> {
				group = new TMXObjectGroup();
				map.getTMXObjectGroups().add(group);
			}
			case "object" -> {
				object = new TMXObject(intAttribute(pParser, "gid"), intAttribute(pParser, "x"), intAttribute(pParser, "y"), intAttribute(pParser, "width"), intAttribute(pParser, "height"));
				group.getTMXObjects().add(object);
			}
			case "property" -> {
				final TMXProperty property = new TMXProperty(pParser.getAttributeValue(null, "name"), pParser.getAttributeValue(null, "value"));
				// A property of the map, a layer or a tile set is dropped here, while AndEngine's
				// loader keeps those on the map, layer or tile.
				if (object != null) {
					object.getTMXObjectProperties().add(property);
				} else if (group != null) {
					group.getTMXObjectGroupProperties().add(property);
				}
			}
			default -> { }
			}
		}
		if (map == null) {
			throw new TMXLoadException("No <map> element");
		}
		return map;
	}

	/** An attribute as a whole number (rounded if written with a fraction); 0 if absent. */
	private static int intAttribute(final XmlPullParser pParser, final String pName) {
		final String value = pParser.getAttributeValue(null, pName);
		return value == null ? 0 : (int) Math.round(Double.parseDouble(value));
	}
}
