package app.math.matrix;

public class VectorNormalizer {
	public float[ ][ ] rows = new float[ 6 ][ 4 ];

	/**
	 * Scales the row so its first three components have unit length. The fourth is divided by the
	 * same length, so the row keeps its proportions. Only the rows argument is changed, not the
	 * field. A zero-length row gives NaN or infinity.
	 */
	public final void normalizeRow( float[ ][ ] rows, int index ) {
      float inverseFactor = rows[ index ][ 0 ] * rows[ index ][ 0 ] +
                            rows[ index ][ 1 ] * rows[ index ][ 1 ] +
                            rows[ index ][ 2 ] * rows[ index ][ 2 ];
      inverseFactor = (float) Math.sqrt( inverseFactor );
      rows[ index ][ 0 ] /= inverseFactor;
      rows[ index ][ 1 ] /= inverseFactor;
      rows[ index ][ 2 ] /= inverseFactor;
      rows[ index ][ 3 ] /= inverseFactor;
   }

}
