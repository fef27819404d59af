uniform mat4 u_MVPMatrix;
uniform float u_Time;

attribute vec4 a_Position;
attribute vec2 a_TextureCoordinates;

// two layers of the perlin texture drifting in different directions
varying vec2 v_TextureCoordinates1;
varying vec2 v_TextureCoordinates2;

void main()
{
    v_TextureCoordinates1 = a_TextureCoordinates * 2.0 + vec2(0.02, 0.03) * u_Time;
    v_TextureCoordinates2 = a_TextureCoordinates * 3.0 - vec2(0.025, 0.015) * u_Time;
    gl_Position = u_MVPMatrix * a_Position;
}
