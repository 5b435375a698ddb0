/*
 * An input component whose chooser action opens a JFileChooser and returns the chosen absolute
 * path, or null when the dialog is not approved. Each call builds a new chooser. It starts in a
 * directory derived from getDir() and the current file path, and receives the field's selection
 * mode and the filters held in filterList. setFileFilter replaces that list with at most one
 * filter, addChoosableFileFilter appends to it, and getChoosableFileFilters supplies it to the
 * chooser.
 */
package com.zenlatix.ds.studio.fo.chooser;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Local로 부터 선택하는 파일의 컴포넌트 클래스.
 * <p>
 * 입력 대상이 local 파일인 경우 사용한다.
 * JFileChooser를 이용하여 직접 파일을 찾아 선택한다.
 * 
 */
public class LocalFileInputField extends AbstractFileInputField {
	/**
	 * The default lets both files and directories be picked.
	 */
	private int fileSelectionMode  = JFileChooser.FILES_AND_DIRECTORIES;
	/**
	 * Order matters here: the first entry is what getFileFilter reports.
	 */
	private List filterList = new ArrayList();

	public LocalFileInputField() {
		this(true);
	}
	
	public LocalFileInputField(boolean borderEnabled) {
		super(borderEnabled);
	}
	
	/**
	 * JFileChooser 컴포넌트 활성화 메소드.
	 */
	@Override
	protected String showChooser() {
		JFileChooser chooser = this.createFileChooser();
		
        // The parent is the nearest enclosing Frame, or null when the field has none.
        int retVal = chooser.showOpenDialog(SwingUtilities.getAncestorOfClass(Frame.class, this));
        
        if (retVal != JFileChooser.APPROVE_OPTION) {
        	return null;
        }
		
		return chooser.getSelectedFile().getAbsolutePath();
	}
	
	private JFileChooser createFileChooser(){
		// Uses the same probing as LocalDirectoryInputField: a directory found from the current
		// file path wins over getDir(), and any exception is ignored.
		String dir = null;
		
		try {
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
					File parent = file.getParentFile();
					dir = parent.getCanonicalPath();
				}
			} else {
				String path = this.getFilePath();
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
		
		JFileChooser chooser = null;
		
		if(dir == null){
			chooser = new JFileChooser();
		}else{
			chooser = new JFileChooser(dir);			
		}
		
        FileFilter[] filters = getChoosableFileFilters();
        
        // A single filter is set as the current one. Otherwise each filter is added as a choosable
        // filter, and with no filters the chooser keeps its defaults.
        if(filters.length == 1){
            chooser.setFileFilter(filters[0]); 
        }else{
        	for(int i = 0, length = filters.length; i < length; i++){
            	chooser.addChoosableFileFilter(filters[i]);
            }        	
        }
        // JFileChooser accepts only its FILES_ONLY, DIRECTORIES_ONLY and FILES_AND_DIRECTORIES
        // values here and throws IllegalArgumentException for any other.
        chooser.setFileSelectionMode(this.getFileSelectionMode());
        
        return chooser;
	}

	/**
	 * 선택될 수 있는 파일 모드를 설정한다. 
	 * leaf 파일만 선택, 일반 디렉토리만 선택 또는 leaf 파일과 디렉토리 모두를 선택하는 모드를 설정한다. 
	 * @param mode  파일 선택 모드
	 */
	public void setFileSelectionMode(int mode) {
		// The mode is stored without a check, so an invalid value fails only when the next chooser
		// applies it.
		this.fileSelectionMode = mode;
	}

	public int getFileSelectionMode() {
		return this.fileSelectionMode;
	}

	/**
	 * 지정되면 이전에 지정된 것을 삭제하고 새로운 filter로 대체된다.
	 */
	public void setFileFilter(FileFilter filter) {
		// Passing null leaves the list empty.
		filterList.clear();
		if(filter != null){
			filterList.add(filter);
		}
	}

	/**
	 * 등록된 filter가 없으면 null을 리턴한다.
	 */
	public FileFilter getFileFilter() {
		if(filterList.size() == 0){
			return null;
		}
		
		return (FileFilter)filterList.get(0);
	}

	public void addChoosableFileFilter(FileFilter filter) {
		// Null is rejected through Assert. Duplicates are kept, and each copy is passed on to the
		// chooser.
		Assert.notNull(filter, "filter");
		filterList.add(filter);
	}
	
	public void removeChoosableFileFilter(FileFilter filter) {
		Assert.notNull(filter, "filter");
		// ArrayList.remove removes only the first equal entry.
		filterList.remove(filter);
	}

	public FileFilter[] getChoosableFileFilters() {
		// Returns a new array, so a caller that changes it does not alter filterList.
		return (FileFilter[])filterList.toArray(new FileFilter[0]);
	}
}
