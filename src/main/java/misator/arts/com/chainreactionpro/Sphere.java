package misator.arts.com.chainreactionpro;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/** A mesh: a cluster of orbs (init) or the board's grid lines (build)

 */
class Sphere {
//________________________________________________________
   FloatBuffer vertices = null;
   FloatBuffer normals = null;//null for the grid lines
   int mode = GL10.GL_TRIANGLES;
   int vertexCount = 0;

   //_______________________
   /**
    * Builds a cluster of small spheres drawn as triangles with normals.
    * @param radius radius of each sphere
    * @param segments slices and stacks of each sphere
    * @param count number of spheres, 1 to 6: one sits at the centre, more are set around it
    */
   public void init(float radius, int segments, int count) {
      mode = GL10.GL_TRIANGLES;
      // Each sphere has segments * segments quads of two triangles, 6 vertices each. For example,
      // one sphere with 14 segments gives 1176.
      vertexCount = count * segments * segments * 6;
      vertices = allocate(vertexCount * 3);
      normals = allocate(vertexCount * 3);
      // A single sphere sits at the centre. With more, their centres lie on a ring of 0.9 *
      // radius, so neighbours overlap.
      float ring = (count > 1) ? radius * 0.9f : 0.0f;
      for (int s = 0; s < count; s++) {
         // The centres are spaced evenly around the ring. For example, 3 spheres sit at 0, 120 and
         // 240 degrees.
         double angle = 2.0 * Math.PI * s / count;
         Vec3 centre = new Vec3((float)(ring * Math.cos(angle)), (float)(ring * Math.sin(angle)), 0.0f);
         for (int i = 0; i < segments; i++) {
            for (int j = 0; j < segments; j++) {
               //two triangles for each quad between stacks i, i+1 and slices j, j+1
               int[][] corners = {{i, j}, {i + 1, j}, {i + 1, j + 1}, {i, j}, {i + 1, j + 1}, {i, j + 1}};
               for (int[] c : corners) {
                  // theta runs from 0 to pi, pole to pole, and phi runs from 0 to 2 pi around, so
                  // the last slice meets the first.
                  double theta = Math.PI * c[0] / segments;
                  double phi = 2.0 * Math.PI * c[1] / segments;
                  // On a unit sphere the normal is the direction from the centre, so n serves both
                  // as the normal and as the offset scaled by radius.
                  Vec3 n = new Vec3((float)(Math.sin(theta) * Math.cos(phi)), (float)(Math.sin(theta) * Math.sin(phi)), (float)Math.cos(theta));
                  Vec3 v = centre.plus(n.scale(radius));
                  vertices.put(v.x).put(v.y).put(v.z);
                  normals.put(n.x).put(n.y).put(n.z);
               }
            }
         }
      }
      // The puts left the position at the end, so both buffers are rewound for the draw to read
      // from the first vertex.
      vertices.position(0);
      normals.position(0);
   }

   //_______________________
   /**
    * Builds the grid lines around the cells, whose centres lie at index * spacing.
    * @param dimensions cells along x, y and z
    * @param spacing distance between cell centres
    * @param size half the extent of a cell, from its centre to its walls
    * @param flat true for one flat layer at z = 0, false for walls with depth
    */
   public void build(Cell dimensions, Vec3 spacing, Vec3 size, Boolean flat) {
      mode = GL10.GL_LINES;
      normals = null;
      int layers = flat ? 1 : dimensions.z + 1;
      // Each layer has one line per row boundary and one per column boundary. 3D adds one depth
      // line per grid corner.
      int across = (dimensions.x + 1) + (dimensions.y + 1);
      int deep = flat ? 0 : (dimensions.x + 1) * (dimensions.y + 1);
      // For example, 6 x 7 x 1 gives ((7 + 8) * 2 + 7 * 8) * 2 = 172 vertices.
      vertexCount = (layers * across + deep) * 2;
      vertices = allocate(vertexCount * 3);
      // Cell centres lie at index * spacing, so walls sit size away from them; lines run from the
      // first cell's lower wall to past the last cell.
      float left = -size.x, right = dimensions.x * spacing.x - size.x;
      float bottom = -size.y, top = dimensions.y * spacing.y - size.y;
      for (int k = 0; k < layers; k++) {
         float z = flat ? 0.0f : k * spacing.z - size.z;
         for (int j = 0; j <= dimensions.y; j++) {
            float y = j * spacing.y - size.y;
            vertices.put(left).put(y).put(z).put(right).put(y).put(z);
         }
         for (int i = 0; i <= dimensions.x; i++) {
            float x = i * spacing.x - size.x;
            vertices.put(x).put(bottom).put(z).put(x).put(top).put(z);
         }
      }
      if (!flat) {
         float front = -size.z, back = dimensions.z * spacing.z - size.z;
         for (int i = 0; i <= dimensions.x; i++) {
            for (int j = 0; j <= dimensions.y; j++) {
               float x = i * spacing.x - size.x;
               float y = j * spacing.y - size.y;
               vertices.put(x).put(y).put(front).put(x).put(y).put(back);
            }
         }
      }
      vertices.position(0);
   }

   //_______________________
   private static FloatBuffer allocate(int floats) {
      // The buffer is direct and in native order, 4 bytes per float, because OpenGL ES reads
      // vertex arrays from native memory.
      return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
   }
}
