uniform mat4 u_MVPMatrix;
uniform float u_Time;
uniform float u_ParticlesSize;
uniform float u_FieldHeight;
uniform float u_RaisingSpeed;
uniform float u_FocalLength;
uniform float u_FocalScale;

attribute vec4 a_Position;

varying vec2 v_ScreenCoordinates;
varying vec2 v_PerlinOffset;
varying float v_Blur;

void main()
{
    // the bubble rises with time and wraps inside the field height, centred on 0
    vec4 position = a_Position;
    float halfHeight = u_FieldHeight * 0.5;
    position.y = mod(position.y + u_Time * u_RaisingSpeed + halfHeight, u_FieldHeight) - halfHeight;

    gl_Position = u_MVPMatrix * position;

    // farther bubbles are smaller
    gl_PointSize = u_ParticlesSize / gl_Position.w;

    // where the bubble sits on the screen, 0..1
    v_ScreenCoordinates = gl_Position.xy / gl_Position.w * 0.5 + 0.5;
    v_PerlinOffset = fract(a_Position.xz * 0.1 + vec2(0.0, u_Time * 0.05));

    // out of focus the farther the bubble is from the focal distance
    v_Blur = clamp(abs(gl_Position.w - u_FocalLength) / u_FocalLength * u_FocalScale, 0.0, 1.0);
}
