/*
 * Controller contract: BubbleWallWallpaper calls initialize, a per-frame update and destructor
 * over its controller list.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper;

public interface IController {
    //Needed Methods
    void initialize();
    void update(float deltaTime);
    void destructor();
}
