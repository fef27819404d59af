precision mediump float;

uniform sampler2D u_TextureUnit;
uniform sampler2D u_TextureUnitPerlin;
uniform vec3 u_HueSatVal;

varying vec2 v_ScreenCoordinates;
varying vec2 v_PerlinOffset;
varying float v_Blur;

vec3 hsv2rgb(vec3 c)
{
    vec3 p = abs(fract(c.xxx + vec3(1.0, 2.0 / 3.0, 1.0 / 3.0)) * 6.0 - 3.0);
    return c.z * mix(vec3(1.0), clamp(p - 1.0, 0.0, 1.0), c.y);
}

void main()
{
    // -1..1 across the point sprite
    vec2 p = gl_PointCoord * 2.0 - 1.0;
    float r = length(p);
    if (r > 1.0)
        discard;

    // the background seen through the bubble, bent towards its edge
    float wobble = texture2D(u_TextureUnitPerlin, fract(v_PerlinOffset + gl_PointCoord * 0.25)).r;
    vec2 screen = v_ScreenCoordinates - p * (0.03 + 0.02 * wobble);
    vec3 refraction = texture2D(u_TextureUnit, clamp(vec2(screen.x, 1.0 - screen.y), 0.0, 1.0)).rgb;

    // coloured rim, softer when out of focus
    float rim = smoothstep(0.5, 1.0, r);
    float edge = 1.0 - smoothstep(0.95 - 0.5 * v_Blur, 1.0, r);

    vec3 color = refraction * 0.25 + hsv2rgb(u_HueSatVal) * rim * 0.6;
    gl_FragColor = vec4(color * edge * (1.0 - 0.5 * v_Blur), 1.0);
}
