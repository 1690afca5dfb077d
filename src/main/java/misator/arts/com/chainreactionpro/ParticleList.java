/*
 * Keeps particles in a singly linked list, newest first, and on each draw call ticks every
 * particle, unlinking those whose lifetime just ended and drawing the rest.
 */
package misator.arts.com.chainreactionpro;

import javax.microedition.khronos.opengles.GL10;

/** Holds and displays particles

 */
class ParticleList{
//________________________________________________________
   private Node head=null;

   private class Node{
      Particle particle=null;
      Node next=null;
   }
   //_______________________
   public synchronized void add(Particle p){
      Node n=new Node();
      n.particle=p;
      n.next=head;
      head=n;
   }

   //_______________________
   public synchronized void clear(){

      Node n=head;
      while(n!=null){
         Node t=n.next;
         n.particle=null;
         n=t;
      }
      head=null;
   }
   //_______________________
   public synchronized void draw(GL10 gl,Camera cam,int delta){
      // Particles tick in milliseconds but move in seconds: a delta of 16 gives dT 0.016.
      float dT=delta/1000.0f;
      Node n=head;
      Node last=null;
      while(n!=null){
         if(n.particle.tick(delta)){
            //particle dead
            if(last==null)
               head=n.next;
            else
               last.next=n.next;
            // last stays on the previous live node, so the next removal links past the right node;
            // the dying particle is not drawn on this frame.
            n=n.next;
         }
         else{
            //particle alive, draw it
            n.particle.draw(gl,cam,dT);
            last=n;
            n=n.next;
         }
      }

   }
}
