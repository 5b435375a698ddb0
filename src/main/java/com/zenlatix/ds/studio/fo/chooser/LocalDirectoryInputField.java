/*
 * An input component whose chooser action opens a JDirectoryChooser and returns the picked
 * directory's absolute path, or null if the dialog did not end with approval. Before the dialog
 * opens, a start directory is worked out from getDir() and the current file path, so the dialog
 * opens near what the field already holds.
 */
package com.zenlatix.ds.studio.fo.chooser;

import java.io.File;

/**
 * Local Directory 입력 컴포넌트 클래스.
 * <p>
 * 입력하고자 하는 대상이 local의 디렉토리 일 경우 사용한다. 
 * JDirectoryChooser를 이용하여 직접 디렉토리를 찾아 선택한다.
 *
 */
public class LocalDirectoryInputField extends AbstractFileInputField {

	public LocalDirectoryInputField() {
		this(true);
	}
	
	public LocalDirectoryInputField(boolean borderEnabled) {
		super(borderEnabled);
	}
	
	/**
	 * 디렉토리 선택 컴포넌트.
	 */
	@Override
	protected String showChooser() {
		JDirectoryChooser chooser = this.createDirectoryChooser();
		
        int retVal = chooser.showDialog();
        
        // Cancel, the window's close button, and the unset value 0 all lead to null here.
        if (retVal != JDirectoryChooser.APPROVE_OPTION) {
        	return null;
        }
		
		return chooser.getSelectedDirectory().getAbsolutePath();
	}
	
	private JDirectoryChooser createDirectoryChooser() {
		// Two probes choose the start directory. The second, based on the current file path,
		// overrides the first whenever it finds a directory, and a null result opens the dialog
		// with no start directory.
		String dir = null;
		
		try {
			// Any exception, such as new File throwing on a null getDir(), leaves dir as it was.
			File file = new File(this.getDir());
			
			if(file.exists() && file.isDirectory()){
				dir = this.getDir();
			}
		} catch (Exception e) {
			// ignore
		}
		
		try {
			File file = new File(this.getFilePath());
			
			if (file.exists()) {
				if (file.isDirectory()) {
					dir = this.getFilePath();
				} else {
					// An existing file gives its parent's canonical path; for example,
					// /data/in/a.txt gives /data/in.
					File parent = file.getParentFile();
					dir = parent.getCanonicalPath();
				}
			} else {
				String path = this.getFilePath();
				// A missing path is cut at the last separator, and the prefix is used only if it
				// is an existing directory; for example, /data/in/new.txt gives /data/in. A path
				// with no separator leaves dir unchanged.
				int index = path.lastIndexOf(File.separator);
				
				if (index != -1) {
					String parentPath = path.substring(0, index);
					File parent = new File(parentPath);
					if (parent.exists() && parent.isDirectory()) {
						dir = parentPath;
					}
				}
			}			
		} catch (Exception e) {
			//ignore
		}
		
		JDirectoryChooser chooser = null;
		if(dir == null){
			chooser = new JDirectoryChooser();
		}else{
			chooser = new JDirectoryChooser(dir);			
		}
		return chooser;
	}
}
