package com.solritro.Service;

interface IVcloudService {
	void sendDataToAudio(boolean flag, byte cmd, in byte[] data);
}
