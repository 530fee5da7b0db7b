/*
 * Lazily creates one shared kit object holding the config and, depending on two config flags, the
 * HTTP holder and the file loader; a disabled service leaves its field null.
 */
package com.talriza.kit;

import com.talriza.kit.utils.file.FileLoader;
import com.talriza.kit.utils.http.HttpHolder;

public class Talriza {

	public static Talriza self = null;

	public static Talriza getInstance() {
		if (self == null) {
			self = new Talriza();
		}
		return self;
	}

	private Talriza() {
		// config is set before init because init reads it. The field initializers below run before
		// this body, so they do not reset it.
		config = KitConfig.getInstance();
		init();
	}

	public void init() {
		if (config.getConfig(KitConfig.CONFIG.HTTP_INIT)) {
			http = HttpHolder.getInstance();
		} else {
			http = null;
		}
		if (config.getConfig(KitConfig.CONFIG.FILELODER_INIT)) {
			file = FileLoader.getInstance();
		} else {
			file = null;
		}
	}

	public KitConfig config = null;
	public HttpHolder http = null;
	public FileLoader file = null;

}
