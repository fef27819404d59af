package app.mesh;

import app.mesh.data.VertexArray;

import java.util.Vector;

public class Mesh
{
	/** Array of vertex arrays. */
	public Vector<VertexArray> vertexArrays;
	
	/** Array of indices. */
	public int[] indices = null;

	/** Maximum value of all indices. */
	public int maxIndex;

	/** Number of indices. */
	public int indexCount;

	public Mesh()
	{
		vertexArrays = new Vector<VertexArray>();
	}

	/**
	 * Shares the vertex array list and the index array with copy. Changes made through either mesh
	 * show in both.
	 */
	public Mesh(Mesh copy)
	{
		vertexArrays = copy.vertexArrays;
		indices = copy.indices;
		maxIndex = copy.maxIndex;
		indexCount = copy.indexCount;
	}
}
