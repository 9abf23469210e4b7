/** Robolectric's native graphics draw the game's frames as a device does, clipping included. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.elvavel.zombieville;

import org.robolectric.annotation.GraphicsMode;
