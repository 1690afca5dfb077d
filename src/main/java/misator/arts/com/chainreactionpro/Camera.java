package misator.arts.com.chainreactionpro;

import javax.microedition.khronos.opengles.GL10;

/** Eye position of the board view; the eye looks down the negative z axis

 */
class Camera {
   private Vec3 position = new Vec3();

   //_______________________
   public synchronized void reset() {
      position = new Vec3();
   }

   //_______________________
   public synchronized void setPosition(Vec3 _pos) {
      // The vector is stored, not copied, so later changes to it move the camera.
      position = _pos;
   }

   //_______________________
   /** Applies the view transform to the current modelview matrix */
   public synchronized void apply(GL10 gl) {
      gl.glTranslatef(-position.x, -position.y, -position.z);
   }
}
