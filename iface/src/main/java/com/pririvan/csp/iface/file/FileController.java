/*
 * Stores the first uploaded file of a request under the configured upload root, optionally in a
 * caller-given subdirectory, naming it with a generated id plus the file's suffix and returning
 * that id as the data.
 */
package com.pririvan.csp.iface.file;

import com.pririvan.csp.domain.vo.UploadFileEntity;
import com.pririvan.csp.iface.common.BaseController;
import com.pririvan.csp.iface.common.Constants;
import com.pririvan.csp.iface.common.Result;
import com.pririvan.csp.iface.common.WrapParam;
import com.pririvan.framework.exception.AppException;
import com.tcbj.util.Beans;
import com.tcbj.util.UUIDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/file")
public class FileController extends BaseController{
	@RequestMapping("upload")
	public Result upload() throws Exception{
		WrapParam param = this.getWrapParam();
		List<UploadFileEntity> files = param.getParam(Constants.UPLOAD_FILE_KEY);
		if(Beans.isEmpty(files)){
			throw new AppException("3000");
		}
		String path = param.getParam("path");
		if(Beans.isEmpty(path)){
			path = this.getUploadBasePath();
		}else{
			// 不允许跳出上传根目录
			if(path.contains("..")){
				throw new AppException("3000");
			}
			// The base path is concatenated directly, so upload_path needs its own trailing
			// separator; for example with base /data/up/ and path img the directory becomes
			// /data/up/img followed by a separator.
			path = this.getUploadBasePath()+path+File.separator;
		}
		// Only the first entry is written; any further files in the list are not stored.
		UploadFileEntity file = files.get(0);
		String key = UUIDUtils.getId();
		File dir = new File(path+File.separator);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File f = new File(path+File.separator+key+file.getSuffix());
		f.createNewFile();
		try(FileOutputStream out = new FileOutputStream(f)){
			IOUtils.write(file.bytes(), out);
		}
		return this.getSuccessResult(key);
	}
}
