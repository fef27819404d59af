package app.mesh.data;

public class VertexArray
{
	/** Name of vertex array. */
	public final String name;

	/** Data. */
	public float[] data;
	
	/**
	 * Only the name and the data are kept. components is not stored.
	 */
	public VertexArray(float[] thedata, int components, String thename)
	{
		name = thename;
		data = thedata;
	}	
}
