/*
 * Packs particle positions into direct native-order buffers, x, y, z triples of floats plus short
 * indices 0, 1, 2 and so on. One constructor copies given positions and the other scatters a count
 * of particles uniformly in a box centred on the origin; both rewind the buffers and set
 * vertexCount, indexCount and particlesCount equal.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.mesh;

import app.math.vector.Vector3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Vector;

public class ParticlesField {

	// vertex buffer
	public FloatBuffer positionBuffer;

	// total vertices
	public int vertexCount;

	// index buffer
	public ShortBuffer indexBuffer;

	// total index count
	public int indexCount;

	public float width;
	public float height;
	public float depth;

	// total particles count
	public int particlesCount;

	/**
	 * Sizes the buffers from positions.size(), 3 floats of 4 bytes and one 2-byte index per
	 * particle; 1750 positions take 21000 and 3500 bytes.
	 */
	public ParticlesField(float width, float height, float depth,
			Vector<Vector3> positions) {
		this.width = width;
		this.height = height;
		this.depth = depth;

		this.particlesCount = positions.size();
		this.vertexCount = particlesCount;
		this.indexCount = particlesCount;

		// particle field positions
		ByteBuffer fpb = ByteBuffer.allocateDirect(this.particlesCount * 3 * 4);
		fpb.order(ByteOrder.nativeOrder());
		this.positionBuffer = fpb.asFloatBuffer();

		// particle shader index
		ByteBuffer ib = ByteBuffer.allocateDirect(this.indexCount * 2);
		ib.order(ByteOrder.nativeOrder());
		this.indexBuffer = ib.asShortBuffer();

		for (int i = 0; i < this.particlesCount; i++) {
			this.positionBuffer.put(positions.elementAt(i).x);
			this.positionBuffer.put(positions.elementAt(i).y);
			this.positionBuffer.put(positions.elementAt(i).z);
			// The short cast turns indices past 32767 negative, so a count above 32768 no longer
			// numbers particles in order.
			this.indexBuffer.put((short) i);
		}

		// Rewinding resets the positions the puts left at the end; without it a reader would find
		// no remaining elements.
		this.positionBuffer.rewind();
		this.indexBuffer.rewind();
	}

	public ParticlesField(float width, float height, float depth,
			int particlesCount) {
		this.width = width;
		this.height = height;
		this.depth = depth;
		this.particlesCount = particlesCount;
		this.vertexCount = particlesCount;
		this.indexCount = particlesCount;

		// particle field positions
		ByteBuffer fpb = ByteBuffer.allocateDirect(particlesCount * 3 * 4);
		fpb.order(ByteOrder.nativeOrder());
		this.positionBuffer = fpb.asFloatBuffer();

		// particle shader index
		ByteBuffer ib = ByteBuffer.allocateDirect(this.indexCount * 2);
		ib.order(ByteOrder.nativeOrder());
		this.indexBuffer = ib.asShortBuffer();

		// Each axis is uniform over ±half its size; width 50 gives x in [-25, 25).
		for (int i = 0; i < particlesCount; i++) {
			this.positionBuffer.put((float) Math.random() * this.width
					- this.width / 2);
			this.positionBuffer.put((float) Math.random() * this.height
					- this.height / 2);
			this.positionBuffer.put((float) Math.random() * this.depth
					- this.depth / 2);
			this.indexBuffer.put((short) i);
		}

		this.positionBuffer.rewind();
		this.indexBuffer.rewind();
	}

	public ShortBuffer getIndexBuffer() {
		return indexBuffer;
	}

	public int getIndexCount() {
		return indexCount;
	}

	public int getParticlesCount() {
		return particlesCount;
	}

	public FloatBuffer getPositionBuffer() {
		return positionBuffer;
	}

	public int getVertexCount() {
		return vertexCount;
	}

}
