/*
 * Puts CleanMemoryLayer's shared static bitmap into the layer's clean icon when run.
 */
package com.zenlanor.cma.cleanmemory;

final class CleanMemoryImageRunnable implements Runnable
{
	CleanMemoryImageRunnable(CleanMemoryLayer layer1)
	{
		layout = layer1;
	}

	@Override
	public final void run()
	{
		layout.cleanIcon.setImageBitmap(CleanMemoryLayer.sharedBitmap);
	}

	final CleanMemoryLayer layout;
}
