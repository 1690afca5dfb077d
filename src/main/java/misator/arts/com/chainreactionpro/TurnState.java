/*
 * Tracks the player count, whose move it is, the turn counter, which players are still active, and
 * each player's colour, sound and vibrate setting. Players are numbered from 1 and the per-player
 * arrays are indexed by player-1. saveState pushes the turn, the current player and a copy of the
 * active flags onto three parallel history lists, and restoreState pops them back, giving
 * multi-step undo. saveToBundle and loadState write and read the same keys, but the history lists
 * are not part of the bundle. initPlayers or loadState must run before the other methods, since
 * those two create the arrays and lists.
 */
package misator.arts.com.chainreactionpro;

import android.os.Bundle;

import java.util.ArrayList;

/** Handles whose turn it is and player colours

 */
class TurnState{
//_______________________________________________________

   private int playerCount = 0;
   private Vec3[] colours = null;

   /**
    * Starts at 1; getSound, isVibrate and the per-player arrays all subtract one from it.
    */
   private int currentPlayer = 1;
   private boolean[] playerActive = null;
   private int savedTurn;
   private int turn;

   private int savedCurrentPlayer = 1;
   private boolean[] snapshotActive = null;
   /**
    * Parallel stacks: entry i of each list comes from the same saveState call, and restoreState
    * pops all three together.
    */
   private ArrayList savedTurns;
   private ArrayList savedCurrentPlayers;
   private ArrayList savedActiveStates;
   //_________________________________________________________
   public void saveState(){
      // A new array on each call, so every history entry holds its own copy of the flags rather
      // than sharing the live playerActive array.
      snapshotActive = new boolean[playerCount];
      savedTurn=turn;
      savedCurrentPlayer=currentPlayer;
      for (int i = 0; i < playerCount; i++) {
         snapshotActive[i] = playerActive[i];
      }
      savedTurns.add(savedTurn);
      savedCurrentPlayers.add(savedCurrentPlayer);
      savedActiveStates.add(snapshotActive);
   }

   //_________________________________________________________
   public void loadState(Bundle bundle)
   {
      turn = bundle.getInt("Player_Turn");
      currentPlayer = bundle.getInt("Player_currentPlayer");
      playerActive = bundle.getBooleanArray("Player_playerActive");

      playerCount = bundle.getInt("Player_count");

      colours = new Vec3[playerCount];
      sounds = new String[playerCount];
      vibrate = new boolean[playerCount];
      for(int i=0;i<playerCount;i++){
         String pl=Integer.toString(i);
         // Keys are 0-based: player 1's red component is read from Player_colour_0_r, matching
         // saveToBundle.
         colours[i]=new Vec3(bundle.getFloat("Player_colour_"+pl+"_r"),bundle.getFloat("Player_colour_"+pl+"_g"),bundle.getFloat("Player_colour_"+pl+"_b"));
         sounds[i]=bundle.getString("Player_sound_"+pl);
         vibrate[i]=bundle.getBoolean("Player_vibrate_"+pl);
      }
      // The undo stacks are not restored from the bundle: they start empty.
      savedTurns = new ArrayList();
      savedCurrentPlayers = new ArrayList();
      savedActiveStates = new ArrayList();
      snapshotActive = new boolean[playerCount];
   }
   //_________________________________________________________
   public void initPlayers(int _count)
   {
      savedTurns = new ArrayList();
      savedCurrentPlayers = new ArrayList();
      savedActiveStates = new ArrayList();

      playerCount = _count;
      sounds = new String[playerCount];
      vibrate = new boolean[playerCount];
      // Colour entries stay null until setColour is called, yet getColour and saveToBundle read
      // them.
      colours = new Vec3[playerCount];
      playerActive = new boolean[playerCount];
      snapshotActive = new boolean[playerCount];
      for(int i=0;i<playerCount;i++)
         playerActive[i] = true;
      //default to first active
      currentPlayer = 1;
   }
   //_________________________________________________________

   public void saveToBundle(Bundle bundle)
   {
      bundle.putInt("Player_Turn", turn);
      bundle.putInt("Player_currentPlayer", currentPlayer);
      bundle.putBooleanArray("Player_playerActive", playerActive);

      bundle.putInt("Player_count",playerCount);

      for(int i=0;i<playerCount;i++){
         String pl=Integer.toString(i);
         bundle.putFloat("Player_colour_"+pl+"_r",colours[i].x);
         bundle.putFloat("Player_colour_"+pl+"_g",colours[i].y);
         bundle.putFloat("Player_colour_"+pl+"_b",colours[i].z);
         bundle.putString("Player_sound_"+pl,sounds[i]);
         bundle.putBoolean("Player_vibrate_"+pl,vibrate[i]);
      }
   }

   //_________________________________________________________
   public void restoreState()
   {
      // Does nothing when no state has been saved, so an undo past the first saved move leaves the
      // state unchanged.
      if(savedTurns.size() > 0 && savedCurrentPlayers.size() > 0 && savedActiveStates.size() > 0)
      {
         turn = (int)savedTurns.get(savedTurns.size()-1);
         currentPlayer = (int)savedCurrentPlayers.get(savedCurrentPlayers.size()-1);
         snapshotActive = (boolean[])savedActiveStates.get(savedActiveStates.size()-1);
         for (int i = 0; i < playerCount; i++)
         {
            playerActive[i] = snapshotActive[i];
         }

         // Both branches remove the last element, popping the entry that was just restored.
         if(savedTurns.size() == 1)
            savedTurns.remove(0);
         else if(savedTurns.size() > 1)
            savedTurns.remove(savedTurns.size()-1);
         if(savedCurrentPlayers.size() == 1)
            savedCurrentPlayers.remove(0);
         else if(savedCurrentPlayers.size() > 1)
            savedCurrentPlayers.remove(savedCurrentPlayers.size()-1);
         if(savedActiveStates.size() == 1)
            savedActiveStates.remove(0);
         else if(savedActiveStates.size() > 1)
            savedActiveStates.remove(savedActiveStates.size()-1);
      }
   }
   //_________________________________________________________

   /** gets number of players who have not been eliminated */
   public int countActivePlayers() {
      int active = 0;
      for (int i = 0; i < playerCount; i++)
          if (playerActive[i])
             active++;
      return active;
   }
   //_________________________________________________________

   /** @param player 1 player 2 ...
    @return player colour
    */
   public Vec3 getColour(int player) {
      Vec3 c = new Vec3();
      // Returns a copy, so callers may change it without altering the stored colour.
      Vec3 source = colours[player - 1];
      c.x = source.x;
      c.y = source.y;
      c.z = source.z;
      return c;
   }
   //_________________________________________________________

   /** @return sound selected by current player
    */
   public String getSound() {
      return sounds[currentPlayer - 1];
   }
   //_________________________________________________________

   /**  @return true if current player is set to have their device vibrate on incoming move */
   public boolean isVibrate() {
      return vibrate[currentPlayer - 1];
   }
   //_________________________________________________________

   /** @return current player count, eliminated players included  */
   public int getPlayerCount() {
      return playerCount;
   }
   //_________________________________________________________

   /**  @return current player, player 1 player 2 etc.*/
   public int getCurrentPlayer() {
      return currentPlayer;
   }
   //_________________________________________________________

   /** Moves on to the next active player, counting a turn each time play wraps round.
@return true while in the first turn, else true if a different player is now current
    */
   public boolean advanceTurn() {
      // Example with three players and player 1 eliminated: starting from player 3, the counter
      // wraps to 1 and turn goes up by one, then the loop skips player 1 and stops at player 2.
      int startingPlayer = currentPlayer;
      currentPlayer++;
      if (currentPlayer > playerCount) {
         currentPlayer = 1;
         turn++;
      }
      // At least one player must be active, or this seek loop cannot end.
      while (!playerActive[currentPlayer - 1]) {
         currentPlayer++;
         if (currentPlayer > playerCount) {
            currentPlayer = 1;
            turn++;
         }
      } //keep seeking past inactive players
      // turn starts at 0 and rises on each wrap to player 1, so during the first round the result
      // is true even if the same player comes round again. Later, landing back on startingPlayer
      // means every other player is inactive.
      if (turn <= 1)
         return true;
      else {
         return (startingPlayer != currentPlayer);
         //false if the same player is current again
      }
   }
   //_________________________________________________________

   /**  sets player colour
    @param player 1,2,...
    @param _col Vec3 rgb 0.0 - 1.0
    */
   public void setColour(int player, Vec3 _col) {
      colours[player - 1] = _col;
   }
   //_________________________________________________________
   public void setActive(int player, boolean isActive) {
      // The engine clears this for players holding no atoms; such players still count in
      // playerCount but advanceTurn skips them.
      playerActive[player - 1] = isActive;
   }
   //_________________________________________________________
   private String sounds[];
   /**
    * Sized together with colours in initPlayers and loadState, and indexed by player-1.
    */
   private boolean vibrate[];

   public void setSound(int player, String sound) {
      sounds[player - 1] = sound;
   }

   public void setVibrate(int player, boolean vib) {
      vibrate[player - 1] = vib;
   }
}
