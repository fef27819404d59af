precision mediump float;

uniform vec3 u_HueSatVal;

varying vec2 v_TextureCoordinates;

vec3 hsv2rgb(vec3 c)
{
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main()
{
    // the tint, a little stronger towards the bottom
    float shade = 1.0 - 0.5 * (1.0 - v_TextureCoordinates.y);
    gl_FragColor = vec4(hsv2rgb(u_HueSatVal) * shade, 1.0);
}
