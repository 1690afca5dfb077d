/*
 * Keeps a three-dimensional grid of cell states together with the particles that draw them, and
 * adds each new particle to the shared BoardRenderer.particles list. The constructor builds one
 * orb mesh per count from 1 to 6 and a root particle, then setup allocates the arrays and gives
 * root a grid-shaped mesh. The setters keep each type 1 cell's particle in step with its count,
 * owner and spin. saveSnapshot pushes copies onto a history list that undo pops, and saveState and
 * loadState mirror the grid through a Bundle, rebuilding particles on load.
 */
package misator.arts.com.chainreactionpro;

import android.os.Bundle;

import java.util.ArrayList;

class CellGrid {
    /**
     * Indexed by orb count: entries 1 to 6 are filled in the constructor and entry 0 stays null,
     * so any mass[0] used as an index must lie in 1..6.
     */
    private Sphere[] meshes = new Sphere[7];
    private Particle root = null;

    /**
     * Live state, indexed [x][y][z].
     */
    private CellState[][][] cells = null;
    private CellState[][][] snapshot = null;
    /**
     * Stack of snapshot arrays: saveSnapshot appends one and undo reads and removes the last one.
     */
    private ArrayList history = null;
    private Cell dimensions = new Cell();

    /**
     * Copies the dimension fields instead of keeping the caller's Cell, so later changes to that
     * Cell do not resize the grid. The arrays start full of nulls and are only filled by clear or
     * loadState, so the per-cell accessors need one of those to have run first.
     */
    private void setup(Cell dimensions, Boolean blackHole) {
        this.dimensions.x = dimensions.x;
        this.dimensions.y = dimensions.y;
        this.dimensions.z = dimensions.z;
        cells = new CellState[dimensions.x][dimensions.y][dimensions.z];
        snapshot = new CellState[dimensions.x][dimensions.y][dimensions.z];
        history = new ArrayList();

        Sphere mesh = new Sphere();
        mesh.build(dimensions, new Vec3(2, 2, 2), new Vec3(1.0f, 1.0f, 1.0f), blackHole);
        // root must already exist at this point, which is why the constructor creates it before
        // calling setup.
        root.setMesh(mesh);
    }

    /**
     * Needs a type 1 cell, because it uses that cell's particle. The mesh is swapped to match the
     * new count. When the count reaches one below mass[1], the particle spins at 240 and shakes;
     * for example, with mass[1] = 4 this happens when the third orb arrives.
     */
    public void addOrb( Cell c ){
        // increment orb count
        cells[c.x][c.y][c.z].mass[0]++;

        cells[c.x][c.y][c.z].particle.setMesh(meshes[cells[c.x][c.y][c.z].mass[0]]);
        if(cells[c.x][c.y][c.z].mass[0] == (cells[c.x][c.y][c.z].mass[1]-1) ){
            cells[c.x][c.y][c.z].particle.setSpin(240);
            cells[c.x][c.y][c.z].particle.setShake(new Vec3(0.05f, 0.05f, 0.05f) );
        }
    }

    /**
     * Copies every cell through the copy constructor, so the snapshot holds no particles and later
     * changes to cells leave it untouched. A fresh array is made on each call because history
     * keeps a reference to it.
     */
    public void saveSnapshot(){
        snapshot = new CellState[dimensions.x][dimensions.y][dimensions.z];

        for(int i = 0; i < dimensions.x; i++){
            for(int j = 0; j < dimensions.y; j++){
                for(int k = 0; k < dimensions.z; k++){
                    snapshot[i][j][k] = new CellState(cells[i][j][k]);
                }
            }
        }
        history.add(snapshot);
    }

    /**
     * mass selects the entry: 0 is the orb count and 1 is the value that count is compared
     * against.
     */
    public int getMass( Cell c, int mass ){
        return cells[c.x][c.y][c.z].mass[mass];
    }

    public int getOwner( Cell c ){
        return cells[c.x][c.y][c.z].owner;
    }

    public int getType( Cell c ){
        return cells[c.x][c.y][c.z].type;
    }

    /**
     * Returns a copy, so callers cannot change the grid's size through it.
     */
    public Cell getDimensions(){
        Cell dims = new Cell();
        dims.x = dimensions.x;
        dims.y = dimensions.y;
        dims.z = dimensions.z;

        return dims;
    }

    /**
     * Replaces every cell with values read from keys such as Grid_Cell_1_0_2_Mass for cell
     * (1,0,2), the same keys saveState writes; a missing key reads as 0 through Bundle.getInt.
     * Only type 1 cells get a particle, placed at twice the cell index, so (1,0,2) sits at
     * (2,0,4). That particle spins fast when the count is one below mass[1] and takes its color
     * from the cell's owner.
     */
    public void loadState(Bundle save, TurnState game){
        for(int i = 0; i < dimensions.x; i++){
            for(int j = 0; j < dimensions.y; j++){
                for(int k = 0; k < dimensions.z; k++){
                    this.cells[i][j][k] = new CellState();

                    String x = Integer.toString(i);
                    String y = Integer.toString(j);
                    String z = Integer.toString(k);

                    this.cells[i][j][k].mass[0] = save.getInt("Grid_Cell_"+x+"_"+y+"_"+z+"_Mass");
                    this.cells[i][j][k].mass[1] = save.getInt("Grid_Cell_"+x+"_"+y+"_"+z+"_CMass");
                    this.cells[i][j][k].type = save.getInt("Grid_Cell_"+x+"_"+y+"_"+z+"_Type");
                    this.cells[i][j][k].owner = save.getInt("Grid_Cell_"+x+"_"+y+"_"+z+"_Owner");

                    if( this.cells[i][j][k].type == 1 ){
                        Particle cloud = new Particle();
                        cloud.setPosition(new Vec3(i*2, j*2, k*2));
                        cloud.setVelocity(new Vec3(0, 0, 0));
                        cloud.setSpin( (this.cells[i][j][k].mass[0] == (this.cells[i][j][k].mass[1] - 1) ) ? 240.0f : 30.0f );
                        // Each component is a random value in [0,1) times (Math.random() % 2) * 2
                        // - 1, which lies in [-1,1) because the inner value is below 1. The result
                        // is normalized to unit length, or becomes (0,0,0) if all three components
                        // come out zero.
                        cloud.setRotationAxis(new Vec3( (float)(Math.random() * ((Math.random() % 2) * 2 - 1)),
                                (float)(Math.random() * ((Math.random() % 2) * 2 - 1)),
                                (float)(Math.random() * ((Math.random() % 2) * 2 - 1))).normalize());
                        cloud.setMesh(meshes[this.cells[i][j][k].mass[0]]);
                        cloud.setColor(game.getColour(this.cells[i][j][k].owner));

                        BoardRenderer.particles.add(cloud);
                        this.cells[i][j][k].particle = cloud;
                    }
                }
            }
        }
        // root is added after the cells and takes the current player's color; scale(1.0f) hands it
        // a new Vec3 with equal values.
        root.setColor(game.getColour(game.getCurrentPlayer()).scale(1.0f));
        BoardRenderer.particles.add(root);
    }

    /**
     * Resets every cell to owner 0, type 0 and counts 0 with no particle, then adds root to the
     * renderer list. The particles of the old cells are not given start(0) here.
     */
    public void clear() {
        for(int i = 0; i < dimensions.x; i++)   {
            for(int j = 0; j < dimensions.y; j++)   {
                for(int k = 0; k < dimensions.z; k++)   {
                    this.cells[i][j][k] = new CellState();
                }
            }
        }

        BoardRenderer.particles.add(root);
    }

    /**
     * Writes four ints per cell. Particles are not saved, because loadState rebuilds them from
     * type, count and owner.
     */
    public void saveState(Bundle save){
        for(int i = 0; i < dimensions.x; i++){
            for(int j = 0; j < dimensions.y; j++){
                for(int k = 0; k < dimensions.z; k++){
                    String x = Integer.toString(i);
                    String y = Integer.toString(j);
                    String z = Integer.toString(k);

                    save.putInt("Grid_Cell_"+x+"_"+y+"_"+z+"_Mass", this.cells[i][j][k].mass[0]);
                    save.putInt("Grid_Cell_"+x+"_"+y+"_"+z+"_CMass", this.cells[i][j][k].mass[1]);
                    save.putInt("Grid_Cell_"+x+"_"+y+"_"+z+"_Type", this.cells[i][j][k].type);
                    save.putInt("Grid_Cell_"+x+"_"+y+"_"+z+"_Owner", this.cells[i][j][k].owner);
                }
            }
        }
    }

    /**
     * Index 1 only stores the value. Index 0 also swaps the particle's mesh, so the cell must be
     * type 1 and mod must lie within 1..6. It also turns on the fast spin and shake when mod is
     * one below mass[1]; lowering the count does not slow the spin again here.
     */
    public void setMass( Cell c, int mass, int mod ){
        cells[c.x][c.y][c.z].mass[mass] = mod;

        if(mass == 0){
            cells[c.x][c.y][c.z].particle.setMesh(meshes[cells[c.x][c.y][c.z].mass[mass]]);
            if(cells[c.x][c.y][c.z].mass[0] == (cells[c.x][c.y][c.z].mass[1]-1) ){
                cells[c.x][c.y][c.z].particle.setSpin(240);
                cells[c.x][c.y][c.z].particle.setShake(new Vec3(0.05f, 0.05f, 0.05f) );
            }
        }
    }

    /**
     * An owner of 0 or less is stored without recoloring, so no particle is needed then; a
     * positive owner needs the cell's particle to exist.
     */
    public void setOwner(Cell c, int owner, TurnState game ){
        cells[c.x][c.y][c.z].owner = owner;
        if( owner > 0){
            cells[c.x][c.y][c.z].particle.setColor(game.getColour(owner));
        }
    }

    /**
     * Type 1 must be set before setMass with index 0 or a positive setOwner, because only this
     * case creates the particle those methods use. The new particle starts with spin 30, no
     * velocity and a random axis, and gets its mesh and color later.
     */
    public void setType( Cell c, int type, TurnState game ){
        switch(type)
        {
            // Hands the cell's particle start(0) and then drops it; owner and counts are left as
            // they are.
            case 0:
                cells[c.x][c.y][c.z].type = 0;
                if (cells[c.x][c.y][c.z].particle != null)
                    cells[c.x][c.y][c.z].particle.start(0);
                cells[c.x][c.y][c.z].particle = null;
                break;
            case 1:
                cells[c.x][c.y][c.z].type = 1;
                cells[c.x][c.y][c.z].particle = new Particle();
                cells[c.x][c.y][c.z].particle.setPosition(new Vec3(c.x*2, c.y*2, c.z*2));
                cells[c.x][c.y][c.z].particle.setVelocity(new Vec3(0, 0, 0));
                cells[c.x][c.y][c.z].particle.setSpin( 30.0f );
                cells[c.x][c.y][c.z].particle.setRotationAxis(new Vec3( (float)(Math.random() * ((Math.random() % 2) * 2 - 1)),
                        (float)(Math.random() * ((Math.random() % 2) * 2 - 1)),
                        (float)(Math.random() * ((Math.random() % 2) * 2 - 1))).normalize());

                BoardRenderer.particles.add(cells[c.x][c.y][c.z].particle);
                break;
            // Also leaves the cell as type 0 with no particle, then launches one single-orb
            // particle toward each neighbor inside the grid at speed 8 along that axis, colored by
            // the cell's current owner. For example, corner (0,0,0) of a 3x3x3 grid gets three
            // particles (+x, +y, +z), and with dimensions.z = 1 neither z branch fires.
            case 2:
                cells[c.x][c.y][c.z].type = 0;
                if( cells[c.x][c.y][c.z].particle != null)
                    cells[c.x][c.y][c.z].particle.start(0);
                cells[c.x][c.y][c.z].particle = null;

                if( c.x > 0){
                    Particle particle = new Particle();
                    particle.setPosition(new Vec3(c.x*2, c.y*2, c.z*2));
                    particle.setVelocity(new Vec3(-8, 0, 0));
                    particle.setMesh(meshes[1]);
                    particle.setColor(game.getColour(cells[c.x][c.y][c.z].owner));
                    particle.start(250);

                    BoardRenderer.particles.add(particle);
                }
                if( c.x < dimensions.x - 1 ){
                    Particle particle = new Particle();
                    particle.setPosition(new Vec3(c.x*2, c.y*2, c.z*2));
                    particle.setVelocity(new Vec3(8, 0, 0));
                    particle.setMesh(meshes[1]);
                    particle.setColor(game.getColour(cells[c.x][c.y][c.z].owner));
                    particle.start(250);

                    BoardRenderer.particles.add(particle);
                }
                if( c.y > 0 ){
                    Particle particle = new Particle();
                    particle.setPosition(new Vec3(c.x*2, c.y*2, c.z*2));
                    particle.setVelocity(new Vec3(0, -8, 0));
                    particle.setMesh(meshes[1]);
                    particle.setColor(game.getColour(cells[c.x][c.y][c.z].owner));
                    particle.start(250);

                    BoardRenderer.particles.add(particle);
                }
                if( c.y < dimensions.y - 1 ){
                    Particle particle = new Particle();
                    particle.setPosition(new Vec3(c.x*2, c.y*2, c.z*2));
                    particle.setVelocity(new Vec3(0, 8, 0));
                    particle.setMesh(meshes[1]);
                    particle.setColor(game.getColour(cells[c.x][c.y][c.z].owner));
                    particle.start(250);

                    BoardRenderer.particles.add(particle);
                }
                if( c.z > 0 ){
                    Particle particle = new Particle();
                    particle.setPosition(new Vec3(c.x*2, c.y*2, c.z*2));
                    particle.setVelocity(new Vec3(0, 0, -8));
                    particle.setMesh(meshes[1]);
                    particle.setColor(game.getColour(cells[c.x][c.y][c.z].owner));
                    particle.start(250);

                    BoardRenderer.particles.add(particle);
                }
                if( c.z < dimensions.z - 1 ){
                    Particle particle = new Particle();
                    particle.setPosition(new Vec3(c.x*2, c.y*2, c.z*2));
                    particle.setVelocity(new Vec3(0, 0, 8));
                    particle.setMesh(meshes[1]);
                    particle.setColor(game.getColour(cells[c.x][c.y][c.z].owner));
                    particle.start(250);

                    BoardRenderer.particles.add(particle);
                }

                break;
        }
    }

    /**
     * Sets root's color to the given vector; root's position and mesh are unchanged.
     */
    public void setScale( Vec3 scale ){
        root.setColor(scale);
    }

    /**
     * Does nothing when history is empty. Otherwise it hands each live particle start(0) and
     * adopts the last snapshot's CellState objects as the live cells. It rebuilds particles for
     * type 1 cells the same way loadState does, then removes that snapshot so those objects are no
     * longer shared with history. Each call steps back over one saveSnapshot.
     */
    public void undo( TurnState game ) {
        if(history.size() > 0){
            // get last snapshot
            snapshot = (CellState[][][])history.get(history.size() - 1);

            for(int i = 0; i < dimensions.x; i++){
                for(int j = 0; j < dimensions.y; j++){
                    for(int k = 0; k < dimensions.z; k++){
                        // remove existing particle
                        if (cells[i][j][k].particle != null)
                            cells[i][j][k].particle.start(0);

                        // set to snapshot
                        cells[i][j][k] = snapshot[i][j][k];

                        if( cells[i][j][k].type == 1 ){
                            Particle cloud = new Particle();
                            cloud.setPosition(new Vec3(i*2, j*2, k*2));
                            cloud.setVelocity(new Vec3(0, 0, 0));
                            cloud.setSpin( (cells[i][j][k].mass[0] == (cells[i][j][k].mass[1] - 1) ) ? 240.0f : 30.0f );
                            cloud.setRotationAxis(new Vec3( (float)(Math.random() * ((Math.random() % 2) * 2 - 1)),
                                    (float)(Math.random() * ((Math.random() % 2) * 2 - 1)),
                                    (float)(Math.random() * ((Math.random() % 2) * 2 - 1))).normalize());
                            cloud.setMesh(meshes[cells[i][j][k].mass[0]]);
                            cloud.setColor(game.getColour(cells[i][j][k].owner));

                            BoardRenderer.particles.add(cloud);
                            cells[i][j][k].particle = cloud;
                        }
                    }
                }
            }

            // remove snapshot
            if(history.size() == 1)
                history.remove(0);
            else if(history.size() > 1)
                history.remove(history.size() - 1);
        }

    }

    /**
     * Holds one cell's data: mass[0] is the count that picks the mesh and mass[1] the value it is
     * compared with. Each instance gets its own array, so copies never share it.
     */
    class CellState {
        int[] mass = new int[2];
        int type;
        int owner;

        Particle particle;

        // default constructor
        public CellState(){
            mass[0] = 0;
            mass[1] = 0;
            type = 0;
            owner = 0;
            particle = null;
        }

        // copy constructor
        public CellState(CellState c){
            mass[0] = c.mass[0];
            mass[1] = c.mass[1];
            type = c.type;
            owner = c.owner;
            // Snapshots carry no particle; undo builds new ones from type, count and owner.
            particle = null;
        }
    }

    /**
     * Builds meshes 1 to 6 with init(0.5f, 14, n), one per count n, and a white root particle at
     * the origin, all before setup runs.
     */
    public CellGrid( Cell dimensions, Boolean blackhole ){
        meshes[1] = new Sphere();
        meshes[1].init(0.5f, 14, 1);
        meshes[2] = new Sphere();
        meshes[2].init(0.5f, 14, 2);
        meshes[3] = new Sphere();
        meshes[3].init(0.5f, 14, 3);
        meshes[4] = new Sphere();
        meshes[4].init(0.5f, 14, 4);
        meshes[5] = new Sphere();
        meshes[5].init(0.5f, 14, 5);
        meshes[6] = new Sphere();
        meshes[6].init(0.5f, 14, 6);

        root = new Particle();
        root.setPosition(new Vec3(0.0f, 0.0f, 0.0f));
        root.setVelocity(new Vec3( 0.0f, 0.0f, 0.0f));
        root.setColor(new Vec3(1.0f, 1.0f, 1.0f));

        this.setup(dimensions, blackhole);
    }
}
