precision mediump float;

uniform sampler2D u_TextureUnit;
uniform vec3 u_HueSatVal;

varying vec2 v_TextureCoordinates1;
varying vec2 v_TextureCoordinates2;

vec3 hsv2rgb(vec3 c)
{
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main()
{
    float n1 = texture2D(u_TextureUnit, fract(v_TextureCoordinates1)).r;
    float n2 = texture2D(u_TextureUnit, fract(v_TextureCoordinates2)).r;
    // bright where both layers are bright, drawn additively
    float caustic = n1 * n2;
    caustic = caustic * caustic * 0.5;
    gl_FragColor = vec4(hsv2rgb(u_HueSatVal) * caustic, 1.0);
}
