/*
 * Holds a mutable 3D point as three public float coordinates, set to zero by the no-argument
 * constructor or copied from three given values.
 */
package app.math.vector;

/** A point in 3d space. */
public class Vector3 {
   public float x, y, z;

   static {
      new Vector3(0.0f, 0.0f, 1.0f);
      new Vector3(0.0f, -1.0f, 0.0f);
      new Vector3(0.0f, 0.0f, -1.0f);
      new Vector3( -1.0f, 0.0f, 0.0f);
      new Vector3( 1.0f, 0.0f, 0.0f);
      new Vector3( 0.0f, 1.0f, 0.0f);
      new Vector3( );
   }

public Vector3( ) {
		x = y = z = 0.0f;
}
public Vector3( float x, float y, float z ) {
		this.x = x;
		this.y = y;
		this.z = z;
}

}
