precision mediump float;

uniform sampler2D u_TextureUnit;
uniform vec3 u_HueSatVal;

varying vec2 v_TextureCoordinates;

// hue, saturation and value in 0..1 to rgb
vec3 hsv2rgb(vec3 c)
{
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main()
{
    vec4 color = texture2D(u_TextureUnit, v_TextureCoordinates);
    gl_FragColor = vec4(color.rgb * hsv2rgb(u_HueSatVal), color.a);
}
