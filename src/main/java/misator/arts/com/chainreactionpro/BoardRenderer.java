package misator.arts.com.chainreactionpro;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Draws the particle list each frame through the shared camera

 */
class BoardRenderer implements GLSurfaceView.Renderer {
//________________________________________________________
   /**
    * The games place the camera columnCount * 4.3 units in front of the board, whose columns are
    * 2 units wide. A horizontal half-angle with tangent 1/4.3 then shows exactly the grid's width,
    * and the same scale vertically puts each cell on the touch grid of cellAt.
    */
   static final float CAMERA_DISTANCE_PER_COLUMN = 4.3f;
   /**
    * With the near plane at 1 unit, the frustum half-width is 1 / 4.3, about 0.2326.
    */
   private static final float NEAR = 1.0f;
   private static final float FAR = 1000.0f;

   static final Camera camera = new Camera();
   static final ParticleList particles = new ParticleList();
   /** The scene is the particle list under the name the games clear it by. */
   static final ParticleList scene = particles;

   /**
    * -1 means no frame has been drawn yet, so the first frame advances animations by 0 ms.
    */
   private long lastFrame = -1;

   //_______________________
   @Override
   public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
      gl.glEnable(GL10.GL_DEPTH_TEST);
      gl.glEnable(GL10.GL_LIGHTING);
      gl.glEnable(GL10.GL_LIGHT0);//default light shines from the eye
      gl.glEnable(GL10.GL_COLOR_MATERIAL);
      gl.glShadeModel(GL10.GL_SMOOTH);
   }

   //_______________________
   @Override
   public void onSurfaceChanged(GL10 gl, int width, int height) {
      gl.glViewport(0, 0, width, height);
      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadIdentity();
      float halfWidth = NEAR / CAMERA_DISTANCE_PER_COLUMN;
      // Scaling by the aspect ratio keeps cells square. For example, 1080 x 1920 gives 0.2326 *
      // 1920 / 1080, about 0.4134.
      float halfHeight = halfWidth * height / width;
      gl.glFrustumf(-halfWidth, halfWidth, -halfHeight, halfHeight, NEAR, FAR);
      gl.glMatrixMode(GL10.GL_MODELVIEW);
      gl.glLoadIdentity();
   }

   //_______________________
   @Override
   public void onDrawFrame(GL10 gl) {
      long now = SystemClock.uptimeMillis();
      int delta = (lastFrame < 0) ? 0 : (int)(now - lastFrame);
      lastFrame = now;
      // Depth testing is on, so the depth buffer must be cleared along with the colour every
      // frame.
      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      particles.draw(gl, camera, delta);
   }
}
