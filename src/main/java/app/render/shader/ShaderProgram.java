/*
 * Creates a GL ES 2.0 program object from a vertex and a fragment shader resource and keeps its
 * handle so the program can be bound later. The constructor gets a source string and then a shader
 * handle for each resource id through j. It attaches both shaders to a new program and links it,
 * then stores the result in program: the handle on success, or 0 on failure. The string constants
 * are the uniform and attribute names used to look up locations in the linked program.
 */
package app.render.shader;

import android.content.Context;
import android.opengl.GLES20;

import c.b.b.a.b.j.j;

public class ShaderProgram {

  public static final String U_MATRIX = "u_MVPMatrix";
  public static final String U_MVMATRIX = "u_MVMatrix";
  public static final String U_TEXTURE_UNIT = "u_TextureUnit";
  public static final String U_COLOR = "u_Color";
  public static final String U_LIGHTPOS = "u_LightPos";

  public static final String A_POSITION = "a_Position";
  public static final String A_COLOR = "a_Color";
  public static final String A_NORMAL = "a_Normal";
  public static final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";

  /**
   * Linked program handle, or 0 when glCreateProgram returned 0 or linking failed; GL treats 0 as
   * no program.
   */
  public final int program;

  public ShaderProgram(Context context, int vertexShaderResourceId,
                       int fragmentShaderResourceId) {
     String vertexShaderSource
        = j.readTextResource(context, vertexShaderResourceId);
     String fragmentShaderSource
        = j.readTextResource(context, fragmentShaderResourceId);
     int vertexShader
        = j.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
     int fragmentShader
        = j.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
     int programId = GLES20.glCreateProgram();
     if (programId != 0) {
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);
        int[] linkStatus = new int[1];
        // glGetProgramiv writes the link result into element 0 of the one-element array; 0 means
        // the link failed.
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
           // linking failed, discard the program object
           GLES20.glDeleteProgram(programId);
           programId = 0;
        }
     } else {
        programId = 0;
     }
     program = programId;
  }

  public void useProgram() {
     // Binds this program for the draw calls that follow; with program 0, GL leaves no program
     // current.
     GLES20.glUseProgram(program);
  }
}
