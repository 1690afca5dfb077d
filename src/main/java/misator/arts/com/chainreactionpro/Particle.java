/*
 * Represents one drawn particle with a lifetime. start arms a millisecond countdown that tick
 * consumes, while draw moves and spins the particle by its velocity and spin scaled by frame time,
 * then renders its sphere mesh at that position relative to the camera. The setters store the
 * given Vec3 objects themselves, so draw's position updates change the caller's vector. Every
 * method is synchronized, so setup from one thread cannot interleave with tick or draw on the same
 * particle from another.
 */
package misator.arts.com.chainreactionpro;

import javax.microedition.khronos.opengles.GL10;

/** A single particle

 */
class Particle {
//_____________________________________________________________________

   private Vec3 color = null;
   private Vec3 position = null;//absolute position
   private Vec3 velocity = null;//units/second
   private Vec3 shake = null;//max amount of random vibration
   private float spin = 0;//degrees/second
   private Vec3 rotationAxis = null;
   private float rotation = 0;
   private Sphere mesh = null;
   private int life = 0;
   /**
    * Until start sets this, tick returns false on every call, so a particle that was never started
    * never reports death.
    */
   private boolean active = false;//true while life is counting down
   private boolean shaking = false;//true if shaking

   //_____________________________________________________________________
   public synchronized void setMesh(Sphere m) {
      mesh = m;
   }

   //_____________________________________________________________________

   /**
    * @param delta milliseconds since last draw
    * @return true if particle just died
    */
   public synchronized boolean tick(int delta) {
      if (active) {
         // life counts down in the same milliseconds that start received; e.g. life 500 with delta
         // 16 leaves 4 after 31 ticks, then reaches -12 and dies on the 32nd tick.
         life -= delta;
         if (life <= 0) {
            // Clearing active means true is returned only once; every later tick returns false.
            active = false;
            return true;
         }
      }
      return false;
   }

   //_____________________________________________________________________

   /**
    * @param gl        OpenGL handle
    * @param cam       camera state, used to draw at absolute position
    * @param deltaTime frame time since last draw in seconds
    */
   public synchronized void draw(GL10 gl, Camera cam, float deltaTime) {
      // With no mesh nothing moves either, since position and rotation advance only inside this
      // block.
      if (mesh != null) {
         // Simple Euler step: a velocity of 2 units/s at deltaTime 0.016 moves 0.032 units.
         position.x += velocity.x * deltaTime;
         position.y += velocity.y * deltaTime;
         position.z += velocity.z * deltaTime;
         rotation += spin * deltaTime;

         gl.glLoadIdentity();//clear transforms
         cam.apply(gl);//stamp transform
         gl.glTranslatef(position.x, position.y, position.z);

         if(shaking){

            // Each axis gets a fresh random offset between minus and plus half the shake amount,
            // applied only to the transform, so the particle jitters without drifting its stored
            // position.
            float sx=(float)((Math.random()-0.5)*shake.x);
            float sy=(float)((Math.random()-0.5)*shake.y);
            float sz=(float)((Math.random()-0.5)*shake.z);
            gl.glTranslatef(sx, sy, sz);
         }

         if (rotation != 0.0f) {
            gl.glRotatef(rotation, rotationAxis.x, rotationAxis.y, rotationAxis.z);
         }

         gl.glColor4f(color.x, color.y, color.z, 1.0f);//GL colour state persists after this draw

         gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
         gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mesh.vertices);
         // Normals are optional; the normal array is enabled only when they exist and disabled
         // afterwards under the same test, leaving the client state as it was found.
         if (mesh.normals != null) {
            gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
            gl.glNormalPointer(GL10.GL_FLOAT, 0, mesh.normals);
         }

         gl.glDrawArrays(mesh.mode, 0, mesh.vertexCount);//draw it

         gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
         if (mesh.normals != null)
         gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
      }
   }

   //_____________________________________________________________________
   public synchronized void setColor(Vec3 _c) {
      color = _c;
   }

   //_____________________________________________________________________
   public synchronized void start(int _life) {
      life = _life;
      active = true;
   }

   //_____________________________________________________________________
   public synchronized void setPosition(Vec3 _pos) {
      position = _pos;
   }

   //_____________________________________________________________________
   public synchronized void setRotationAxis(Vec3 _axis) {
      rotationAxis = _axis;
   }

   //_____________________________________________________________________
   public synchronized void setSpin(float _spin) {
      spin = _spin;
   }

   //_____________________________________________________________________
   public synchronized void setShake(Vec3 _shake) {
      shake = _shake;
      // shaking caches whether shake differs from a default-constructed Vec3, so draw does not
      // repeat the comparison every frame.
      Vec3 zero=new Vec3();
      if(shake.differs(zero))
         shaking=true;
      else
         shaking=false;
   }

   //_____________________________________________________________________
   public synchronized void setVelocity(Vec3 _vel) {
      velocity = _vel;
   }

   //_____________________________________________________________________
   public Particle() {
      position = new Vec3();
      color = new Vec3();
      velocity = new Vec3();
      rotation = 0.0f;
      spin = 0.0f;
      rotationAxis = new Vec3();
      shake = new Vec3();

      life = 0;
      active = false;
      shaking=false;
   }
}
