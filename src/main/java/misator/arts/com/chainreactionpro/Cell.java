package misator.arts.com.chainreactionpro;

/**
 * A grid index: column x, row y (row 0 at the bottom) and layer z. Also used for grid dimensions.
 */
public class Cell
{
    /**
     * The fields are public and mutable, so a shared Cell changes for every holder.
     */
    public int x;
    public int y;
    public int z;

    public Cell()
    {
        x = 0;
        y = 0;
        z = 0;
    }

    public Cell( int x, int y, int z )
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
