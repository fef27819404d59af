/*
 * Packs a mesh's integer indices and float vertex arrays into direct, native-order NIO buffers,
 * then finds a packed vertex buffer by its array's name. uploadBuffers must run before getBuffer,
 * because lookup pairs vertexArrays and vertexBuffers by position.
 */
package app.mesh;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

public class BufferedMesh extends Mesh
{
	/** Vertex buffers. */
	public Vector<FloatBuffer> vertexBuffers = new Vector<FloatBuffer>();

	/** Index buffer. */
	public Buffer buffer;

	public BufferedMesh(Mesh source)
	{
		super(source);
	}

	/** Copies the indices and the vertex arrays into direct native-order buffers. */
	public void uploadBuffers()
	{
		int i;

		// Indices are stored as 16-bit shorts when maxIndex is below 32767; for example, 300
		// indices with maxIndex 1000 give a 600-byte buffer, while maxIndex 40000 takes the int
		// branch at 4 bytes each.
		if((indexCount > 0) && (maxIndex < Short.MAX_VALUE) )
		{
			// create short buffer
			buffer = ByteBuffer.allocateDirect(indexCount*2).order(ByteOrder.nativeOrder()).asShortBuffer();
			for(i=0; i<indexCount; i++)
				((ShortBuffer)buffer).put((short)indices[i]);
			buffer.rewind();
		}
		else if(indexCount > 0)
		{
			buffer = ByteBuffer.allocateDirect(indexCount*4).order(ByteOrder.nativeOrder()).asIntBuffer();
			for(i=0; i<indexCount; i++)
				((IntBuffer)buffer).put(indices[i]);
			buffer.rewind();
		}

		FloatBuffer vbo;
		int j;

		for(i=0; i<vertexArrays.size(); i++)
		{
			// Each float takes four bytes, and buffers are appended in vertexArrays order.
			vbo = ByteBuffer.allocateDirect(vertexArrays.elementAt(i).data.length*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			for(j=0; j<vertexArrays.elementAt(i).data.length; j++)
			{
				vbo.put(vertexArrays.elementAt(i).data[j]);
			}
			vbo.rewind();

			vertexBuffers.add(vbo);
		}
	}

	/**
	 * Returns the buffer at the position of the first array with this name, or null when no name
	 * matches.
	 */
	public FloatBuffer getBuffer(String name)
	{
		for(int i=0; i<vertexArrays.size(); i++)
		{
			if(vertexArrays.elementAt(i).name.equals(name))
				return vertexBuffers.elementAt(i);
		}
		return null;
	}
}
