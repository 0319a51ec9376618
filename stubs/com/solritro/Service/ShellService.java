package com.solritro.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the head unit's ShellService, which runs on the device: it keeps every frame that
 * sendDataToAudio receives, so that it can be read back.
 */
public class ShellService extends IVcloudService.Stub {
	public static class Frame {
		public final boolean flag;
		public final byte cmd;
		public final byte[] data;

		Frame(boolean flag, byte cmd, byte[] data) {
			this.flag = flag;
			this.cmd = cmd;
			this.data = data;
		}
	}

	public final List<Frame> frames = new ArrayList<Frame>();

	@Override
	public void sendDataToAudio(boolean flag, byte cmd, byte[] data) {
		frames.add(new Frame(flag, cmd, data));
	}
}
