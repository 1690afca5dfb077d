package misator.arts.com.chainreactionpro;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

/** Serial mass propagation engine

 */
class ChainEngine{
   private int [] playerAtomCount;
   private int atomCount;                //# of atoms on grid
   private int[] undoPlayerAtomCount;
   private int snapshotAtomCount;
   private int snapshotPlayerAtoms[];
   private int  snapshotPushedAtomCount;
   private int  snapshotPlayerUndo[];
   private int pushedAtomCount;
   int captureCount = 0;//int to hold number of captures in latest placed atom

   private ArrayList atomCountHistory = new ArrayList();
   private ArrayList playerAtomHistory = new ArrayList();


   private Queue queue=new LinkedList();//BFS queue
   private Queue nextQueue=new LinkedList();//BFS queue, for next cycle
   private boolean hasUndoState = false;
   //_________________________________________________________________
   ChainEngine(){
      // This is a placeholder until reset or load sizes the array per player.
      playerAtomCount=new int[1];
   }
   //_________________________________________________________________

   /**
    * Clears the counters and sets each cell's capacity from the grid dimensions.
    * @param board cell size matrix
    * @param _ts turn state
    */
   void reset(CellGrid board, TurnState _ts){

      int players=_ts.getPlayerCount();
      atomCountHistory = new ArrayList();
      playerAtomHistory = new ArrayList();
      hasUndoState = false;
      playerAtomCount=new int[players];
      undoPlayerAtomCount = new int[players];
      queue.clear();
      nextQueue.clear();
      for(int i=0;i<players;i++)
         playerAtomCount[i]=0;
      atomCount=0;

      // Each cell's capacity is its count of neighbours inside the grid. In a 3x3x1 grid, a corner
      // gets 1+1+1-1=2, an edge cell 2+1+1-1=3, and the centre 2+2+1-1=4. The z term is cancelled
      // because dim.z is 1.
      Cell dim=board.getDimensions();

      Cell index=new Cell();
      for(index.x=0;index.x<dim.x;index.x++){
         for(index.y=0;index.y<dim.y;index.y++){
            for(index.z=0;index.z<dim.z;index.z++){

               //capacity is the number of neighbouring cells
               int max;
               if(index.x > 0 && index.x < dim.x - 1)
                  max = 2;
               else
                  max = 1;

               if(index.y > 0 && index.y < dim.y - 1)
                  max += 2;
               else
                  max ++;

               if(index.z > 0 && index.z < dim.z - 1)
                  max += 2;
               else
                  max ++;

               if(dim.x == 1){
                  max--;
               }
               if(dim.y == 1){
                  max--;
               }
               if(dim.z == 1){
                  max--;
               }

               // Mass index 1 holds the capacity, and mass index 0 holds the current atom count.
               board.setMass(index,1,max);
            }
         }
      }

   }
   //_________________________________________________________________

   /**
    * Save current game state
    * @param _b bundle to store in
    * @param _cg current grid
    * @param _ts current turn state
    */
   void save(Bundle _b,CellGrid _cg,TurnState _ts){
      _cg.saveState(_b);
      _ts.saveToBundle(_b);
      _b.putInt("engine_atom_count",atomCount);
      _b.putIntArray("engine_player_atom_count",playerAtomCount);
   }
   //_________________________________________________________________

   /**
    * Load saved game state
    * @param _b bundle to read state from
    * @param _cg grid to load into
    * @param _ts turn state to load info into
    * @return true if load successful (i.e. playable state found)
    */
   boolean load(Bundle _b,CellGrid _cg,TurnState _ts){
      atomCount=_b.getInt("engine_atom_count");
      // A saved count of zero means there is no game worth resuming, so nothing else is read from
      // the bundle.
      if(atomCount==0)
         return false;//don't load into empty grid
      _ts.loadState(_b);
      _cg.loadState(_b,_ts);
      playerAtomCount=_b.getIntArray("engine_player_atom_count");
      // Undo history is not saved, so after a load the undo counters restart empty.
      undoPlayerAtomCount = new int[_ts.getPlayerCount()];
      return true;
   }
   //_________________________________________________________________

   public void undo(CellGrid cg, TurnState ts)
   {
      if(atomCountHistory.size() > 0 && playerAtomHistory.size() > 0)
      {
         // The turn state, grid and counters are each rolled back from their own stacks. Each
         // stack must have been pushed once per saved move for them to stay in step.
         ts.restoreState();
         cg.undo(ts);

         atomCount = (int)atomCountHistory.get(atomCountHistory.size() - 1);
         // The stored array is referenced directly and its values are copied into playerAtomCount.
         undoPlayerAtomCount = (int[])playerAtomHistory.get(playerAtomHistory.size() - 1);

         for(int i = 0; i < ts.getPlayerCount(); i++)
         {
            playerAtomCount[i] = undoPlayerAtomCount[i];
         }

         if(atomCountHistory.size() == 1)
         {
            atomCountHistory.remove(0);
            hasUndoState = false;
         }else if(atomCountHistory.size() > 1)
            atomCountHistory.remove(atomCountHistory.size() - 1);
         if(playerAtomHistory.size() == 1)
         {
            playerAtomHistory.remove(0);
            hasUndoState = false;
         }
         else if(playerAtomHistory.size() > 1)
            playerAtomHistory.remove(playerAtomHistory.size() - 1);
      }
   }

   /**
    * <h2>Propagate mass through MassGrid -- simulate Chain-Reaction!</h2>
    * Processes one wave of queued cells; exploding cells queue their neighbours for the next wave.
    * @param cg current cell grid
    * @param _ts current turn state
    * @return false if no cell exploded or the current player now owns every atom
    */
   boolean propagate(CellGrid cg,TurnState _ts){

      //cascade explosions to neighbours

      int player=_ts.getCurrentPlayer();
      int players=_ts.getPlayerCount();
      boolean explosion=false;

      while(!queue.isEmpty()){
         Cell c=(Cell)queue.poll();

         //is this a captured cell?
         int owner=cg.getOwner(c);
         // A captured cell's atoms move from their owner to the current player. The mover's count
         // plus the others' counts always equals atomCount.
         if(owner!=player&&owner!=0){

            //move the cell's atoms from the previous owner to the current player
            int mass=cg.getMass(c,0);

            playerAtomCount[player-1]+=mass;
            owner--;
            playerAtomCount[owner]-=mass;
         }

         if(cg.getType(c)!=1){
            cg.setType(c,1,_ts);

         }
         cg.setOwner(c,player,_ts);//assign him
         cg.addOrb(c);//add an up-coming new atom for this guy
         // Neighbours of an exploding cell go into nextQueue, so they belong to the next wave
         // rather than this one.
         if(explode(cg,c,_ts))explosion=true;
      }
      // The queues are swapped so the next wave becomes current, and the drained queue is reused
      // for the wave after.
      Queue done=queue;
      queue=nextQueue;
      nextQueue=done;
      // Players are eliminated only once there are more atoms than players. Before that, some
      // players have not placed their first atom, and zero atoms does not mean they lost.
      if(atomCount>players){
         for(int i=0;i<players;i++){
            if(playerAtomCount[i]==0)
               _ts.setActive(i+1,false);
         }
      }

      // When the mover owns every atom, the game is won. Stopping here avoids looping forever on a
      // board that keeps exploding.
      if(playerAtomCount[player-1]==atomCount)
         return false;//user has captured everybody, short-circuit

      return explosion;
   }

   boolean propagateCaptures(Board grid,TurnState _ts){
      //cascade explosions to neighbours

      int player=_ts.getCurrentPlayer();

      int playercount = _ts.getPlayerCount();
      boolean explosion=false;

      while(!queue.isEmpty()){
         Cell cell=(Cell)queue.poll();
         int owner=grid.getOwner(cell);
         // An owner of 0 means the cell is empty, so there are no counts to transfer.
         if(owner!=player&&owner!=0){

            int count= grid.getCount(cell);
            playerAtomCount[player-1]+=count;
            playerAtomCount[owner-1]-=count;
         }

         // A capture is counted every time a queued cell belonging to someone else is taken, so
         // one cell can count more than once across waves.
         if (owner != 0 && owner != player)
             captureCount++;

         grid.setOwner(cell,player);//assign him
         grid.incrementCount(cell);//add an up-coming new atom for this guy
         if(explodeCell(grid,cell,_ts)) explosion=true;
      }
      Queue done=queue;
      queue=nextQueue;
      nextQueue=done;
      if(playerAtomCount[player-1]==atomCount) return false;//user has captured everybody, short-circuit
      return explosion;
   }

   boolean placeAtom(Board grid,Cell cell,TurnState _ts){
      int player=_ts.getCurrentPlayer();
      // Placing is allowed only on an empty cell or one the player already owns.
      if (grid.getOwner(cell) != player && grid.getOwner(cell) != 0)
          return false;

      playerAtomCount[player-1]++;
      atomCount++;
      queue.add(cell);
      // The capture counter restarts for each new placement.
      captureCount = 0;
      return true;
   }
   boolean placeAtomAndSave(CellGrid _gr, Cell cell, TurnState _ts){
      int player=_ts.getCurrentPlayer();
      if (_gr.getOwner(cell) != player && _gr.getOwner(cell) != 0)
          return false;

      // Grid, turn state and counters are saved before the move changes anything, so undo returns
      // to the position before this placement.
      _gr.saveSnapshot();
      _ts.saveState();
      pushedAtomCount = atomCount;
      atomCountHistory.add(pushedAtomCount);
      // A new array is made each time, so entries already in the history are not changed.
      undoPlayerAtomCount = new int[_ts.getPlayerCount()];
      for(int i = 0; i < _ts.getPlayerCount(); i++)
      {
         undoPlayerAtomCount[i] = playerAtomCount[i];
      }
      playerAtomHistory.add(undoPlayerAtomCount);
      hasUndoState = true;

      playerAtomCount[player-1]++;
      atomCount++;
      queue.add(cell);
      return true;
   }

   public void snapshot(TurnState _ts){
      snapshotPlayerAtoms = new int[_ts.getPlayerCount()];
      snapshotPlayerUndo = new int[_ts.getPlayerCount()];
      snapshotPushedAtomCount = pushedAtomCount;
      snapshotAtomCount = atomCount;
      for(int i = 0; i < _ts.getPlayerCount(); i++)
      {
         snapshotPlayerAtoms[i] = playerAtomCount[i];
         snapshotPlayerUndo[i] = undoPlayerAtomCount[i];
      }
   }
   /**
    * Restores the engine counters from the snapshot
    *
    * @param _ts current turn state
    */
   public void restoreSnapshot(TurnState _ts){
      queue.clear();
      nextQueue.clear();
      atomCount = snapshotAtomCount;
      pushedAtomCount = snapshotPushedAtomCount;
      for(int i = 0; i < _ts.getPlayerCount(); i++)
      {
         // The length checks let this run safely even if no snapshot was taken, or it was taken
         // with fewer players.
         if(snapshotPlayerAtoms != null && snapshotPlayerAtoms.length > i)
            playerAtomCount[i] = snapshotPlayerAtoms[i];
         if(snapshotPlayerUndo != null && snapshotPlayerUndo.length > i)
            undoPlayerAtomCount[i] = snapshotPlayerUndo[i];
      }
   }

   //_________________________________________________________________

   public int getCaptureCount()
   {
      return captureCount;
   }
   //_________________________________________________________________

   public boolean canUndo()
   {
      if(atomCountHistory.size() > 0 && playerAtomHistory.size() > 0)
         return true;
      else
         return false;
   }

   /**
    * Check cell capacity, pop to neighbours if overflowing
    * @param cg cell cgrid
    * @param c cell index to explode (if necessary)
    * @param _ts current turn state
    * @return true if explosion actually occurred
    */
   private boolean explode(CellGrid cg,Cell c,TurnState _ts){

      // A cell bursts once its atoms reach its capacity. A corner with capacity 2 bursts on its
      // second atom.
      if(cg.getMass(c,0)<cg.getMass(c,1))
         return false;//won't explode

      // All of the cell's atoms go to its neighbours, one each, so the total equals capacity. Each
      // neighbour receives its atom when it is processed in the next wave.
      cg.setMass(c,0,0);
      cg.setType(c,2,_ts);
      cg.setOwner(c,0,_ts);//clear cell

      Cell d=cg.getDimensions();//queue each neighbour that lies inside the grid
      if(c.x>0){
         Cell xM1=new Cell(c.x-1,c.y,c.z);
         nextQueue.add(xM1);
      }
      if(c.x<d.x-1){
         Cell xP1=new Cell(c.x+1,c.y,c.z);
         nextQueue.add(xP1);
      }
      if(c.y>0){
         Cell yM1=new Cell(c.x,c.y-1,c.z);
         nextQueue.add(yM1);
      }
      if(c.y<d.y-1){
         Cell yP1=new Cell(c.x,c.y+1,c.z);
         nextQueue.add(yP1);
      }
      if(c.z>0){
         Cell zM1=new Cell(c.x,c.y,c.z-1);
         nextQueue.add(zM1);
      }
      if(c.z<d.z-1){
         Cell zP1=new Cell(c.x,c.y,c.z+1);
         nextQueue.add(zP1);
      }
      return true;
   }

   boolean explodeCell(Board cells ,Cell cell, TurnState _ts){
      if (cells.getCount(cell) < cells.getLevel(cell))
          return false;

      cells.setCount(cell, 0);
      cells.setOwner(cell,0);//clear cell

      Cell size = cells.getSize();
      Cell indexToUpdate;
      if (cell.x > 0){
         indexToUpdate = new Cell(cell.x - 1, cell.y, cell.z);
         nextQueue.add(indexToUpdate);
      }

      if(cell.x < size.x - 1){
         indexToUpdate = new Cell(cell.x + 1, cell.y, cell.z);
         nextQueue.add(indexToUpdate);
      }

      if(cell.y > 0){
         indexToUpdate = new Cell(cell.x, cell.y - 1, cell.z);
         nextQueue.add(indexToUpdate);
      }

      if(cell.y < size.y - 1){
         indexToUpdate = new Cell(cell.x, cell.y + 1, cell.z);
         nextQueue.add(indexToUpdate);
      }

      if(cell.z > 0){
         indexToUpdate = new Cell(cell.x, cell.y, cell.z - 1);
         nextQueue.add(indexToUpdate);
      }

      if(cell.z < size.z - 1){
         indexToUpdate = new Cell(cell.x, cell.y, cell.z + 1);
         nextQueue.add(indexToUpdate);
      }

      return true;
   }
}
