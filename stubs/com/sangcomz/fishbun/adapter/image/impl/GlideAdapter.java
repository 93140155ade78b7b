// Part of the album-picker stand-in (see FishBun): the app's choice of thumbnail loader, which the
// stand-in, having no album screen, does not call.
package com.sangcomz.fishbun.adapter.image.impl;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;

public class GlideAdapter implements ImageAdapter {
}
