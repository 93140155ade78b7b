// Part of the album-picker stand-in (see FishBun): the type of the thumbnail loader that the album
// screen would use. The stand-in has no album screen, so it asks nothing of it.
package com.sangcomz.fishbun.adapter.image;

public interface ImageAdapter {
}
