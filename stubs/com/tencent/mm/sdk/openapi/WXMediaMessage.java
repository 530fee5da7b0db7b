// Stand-in for the WeChat SDK (old com.tencent.mm.sdk) WXMediaMessage: a message to share, its
// media object (such as a WXWebpageObject), title and thumbnail bytes.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
