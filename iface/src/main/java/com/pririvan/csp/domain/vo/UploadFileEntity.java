package com.pririvan.csp.domain.vo;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * One uploaded file of a multipart request.
 */
public class UploadFileEntity {

	private final MultipartFile file;

	public UploadFileEntity(MultipartFile file) {
		this.file = file;
	}

	/**
	 * The original file name's extension with its dot, or "".
	 */
	public String getSuffix() {
		String name = file.getOriginalFilename();
		int dot = name == null ? -1 : name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	public byte[] bytes() throws IOException {
		return file.getBytes();
	}
}
