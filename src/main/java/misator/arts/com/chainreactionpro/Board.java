/*
 * Holds a width-by-height grid of tiles, each with an owner, count and level that start at 0.
 * Every accessor reads or writes the tile at [c.x][c.y] of the given Cell, so coordinates outside
 * 0..width-1 or 0..height-1 throw ArrayIndexOutOfBoundsException.
 */
package misator.arts.com.chainreactionpro;

public class Board {

    class Tile
    {
        int owner;
        int count;
        int level;

        public Tile()
        {
            owner = 0;
            count = 0;
            level = 0;
        }
    };

    private Tile[][] cells;

    /**
     * These stay -1 only until the constructor stores the real size.
     */
    int width = -1;
    int height = -1;

    public void setCount( Cell c, int newCount )
    {
        cells[c.x][c.y].count = newCount;
    }

    public void incrementCount( Cell c )
    {
        cells[c.x][c.y].count++;
    }

    public int getOwner( Cell c )
    {
        return cells[c.x][c.y].owner;
    }

    public int getLevel( Cell c )
    {
        return cells[c.x][c.y].level;
    }

    /**
     * Returns a fresh Cell, so a caller changing it does not resize the board; only x and y are
     * filled in.
     */
    public Cell getSize()
    {
        Cell dims = new Cell();
        dims.x = width;
        dims.y = height;
        return dims;
    }

    public int getCount( Cell c )
    {
        return cells[c.x][c.y].count;
    }

    public void setOwner( Cell c, int newOwner )
    {
        cells[c.x][c.y].owner = newOwner;
    }

    public void setLevel( Cell c, int newLevel )
    {
        cells[c.x][c.y].level = newLevel;
    }

    public Board( int w, int h )
    {
        cells = new Tile[w][h];
        width = w;
        height = h;

        for( int i = 0; i < width; i++ )
        {
            for (int j = 0; j < height; j++)
            {
                cells[i][j] = new Tile();
            }
        }
    }
}
