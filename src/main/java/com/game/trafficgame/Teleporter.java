package com.game.trafficgame;

/**
 * A teleporter of a level map. The game only keeps them by name (ParticlyActivity.mTeleports);
 * the maps of this game have none.
 */
public class Teleporter {
}
