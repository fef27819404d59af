package app.math.matrix;

public class Frustum {
	public float[ ][ ] planes = new float[ 6 ][ 4 ];

	/**
	 * Scales the plane so its first three components have unit length. The fourth is divided by the
	 * same length, so the plane keeps its proportions. Only the planes argument is changed, not the
	 * field. A zero-length plane gives NaN or infinity.
	 */
	public final void normalizePlane( float[ ][ ] planes, int index ) {
      float length = planes[ index ][ 0 ] * planes[ index ][ 0 ] +
                            planes[ index ][ 1 ] * planes[ index ][ 1 ] +
                            planes[ index ][ 2 ] * planes[ index ][ 2 ];
      length = (float) Math.sqrt( length );
      planes[ index ][ 0 ] /= length;
      planes[ index ][ 1 ] /= length;
      planes[ index ][ 2 ] /= length;
      planes[ index ][ 3 ] /= length;
   }

}
