precision mediump float;

varying vec2 v_TextureCoordinates;

void main()
{
    // transparent in the middle, darker towards the corners
    float d = distance(v_TextureCoordinates, vec2(0.5));
    gl_FragColor = vec4(0.0, 0.0, 0.0, smoothstep(0.4, 0.75, d));
}
