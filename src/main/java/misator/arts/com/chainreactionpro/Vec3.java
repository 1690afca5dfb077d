/*
 * Three-float vector: plus, minus, scale and normalize return new vectors and leave the receiver
 * unchanged, while set changes it in place.
 */
package misator.arts.com.chainreactionpro;

class Vec3
{
    public float x;
    public float y;
    public float z;

    public Vec3()
    {
        x = 0.0f;
        y = 0.0f;
        z = 0.0f;
    }

    public Vec3 plus( Vec3 other )
    {
        Vec3 result = new Vec3();
        result.x = this.x + other.x;
        result.y = this.y + other.y;
        result.z = this.z + other.z;

        return result;
    }

    public float dot( Vec3 other )
    {
        return ( this.x * other.x + this.y * other.y + this.z * other.z );
    }

    public float length()
    {
        return (float)Math.sqrt(this.dot(this));
    }

    public Vec3 scale( float scale )
    {
        Vec3 result = new Vec3();
        result.x = this.x * scale;
        result.y = this.y * scale;
        result.z = this.z * scale;

        return result;
    }

    /**
     * A zero-length vector returns (0,0,0) rather than dividing by zero; for example, (3,0,4) has
     * length 5 and becomes (0.6,0,0.8).
     */
    public Vec3 normalize()
    {
        Vec3 result = new Vec3();
        float l = this.length();
        if( l != 0.0f )
        {
            result.x = this.x / l;
            result.y = this.y / l;
            result.z = this.z / l;
        }

        return result;
    }

    /**
     * Uses exact float comparison, so values that differ only by rounding still count as
     * different.
     */
    boolean differs( Vec3 other)
    {
        return (this.x != other.x || this.y != other.y || this.z != other.z);
    }

    public void set( float x, float y, float z )
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 minus( Vec3 other )
    {
        Vec3 result = new Vec3();
        result.x = this.x - other.x;
        result.y = this.y - other.y;
        result.z = this.z - other.z;

        return result;
    }

    public Vec3( float x, float y, float z )
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Lets callers pass ints, each widened to float; for example, new Vec3(0, 0, 0) resolves here.
     */
    public Vec3( int x, int y, int z )
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

};
