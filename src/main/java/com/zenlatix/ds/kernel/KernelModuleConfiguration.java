package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleConfigurationException;
import com.zenlatix.ds.common.kernel.ModuleName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Reads a module's settings from META-INF/module.properties under its directory; the module name
 * comes from the directory name, not from the file.
 */
class KernelModuleConfiguration implements ModuleConfiguration {
	private static final String KEY_TYPE = "module.type";

	private static final String KEY_DISPLAY_NAME = "module.display";

	private static final String KEY_CLASS_NAME = "module.class";

	private static final String KEY_INTERFACE_NAME_PREFIX = "module.interface.";

	private static final String KEY_RMI = "module.rmi";

	private static final String KEY_REQUIRED = "module.required";

	private static final String KEY_DEPENDS = "module.depends";

	private final Properties props;

	private final File baseDir;

	private final ClassLoader moduleClassLoader;

    private final String type;
	
    private final String[] depends;
    
	/**
	 * 인스턴스를 구성한다.
	 * 
	 * @param baseDir 모듈의 디렉토리
	 * @param parentClassLoader 상위 클래스 로더
	 * @throws IOException 입출력 예외
	 */
	KernelModuleConfiguration(File baseDir, ClassLoader parentClassLoader)
			throws IOException, ModuleConfigurationException {
		Assert.notNull(baseDir, "baseDirectory");
		Assert.notNull(parentClassLoader, "ParentClassLoader");

		// Properties load first, so a missing or unreadable file throws IOException before the
		// class loader is built.
		this.props = loadModuleProperties(baseDir);
		this.baseDir = baseDir;
		this.moduleClassLoader = new ModuleClassLoader(baseDir,
				parentClassLoader);
		
		// 모듈타입
		type = props.getProperty(KEY_TYPE, "").trim();
		// The type is trimmed, so a blank or whitespace-only module.type is rejected the same as a
		// missing one.
		if (type.equals("")) {
			throw new ModuleConfigurationException(KEY_TYPE);
		}
		
        // 모듈 의존관계 설정
        String depends = props.getProperty(KEY_DEPENDS, "").trim();
		{
			// Splits module.depends on commas and trims each name. An empty value yields an empty
			// array, and "a, b" yields {"a","b"}. StringTokenizer skips empty tokens between
			// adjacent commas, but " , " still yields one empty name.
			List list = new ArrayList();
			StringTokenizer st = new StringTokenizer(depends, ",");
			while (st.hasMoreTokens()) {
				list.add(st.nextToken().trim());
			}
			this.depends = (String[]) list.toArray(new String[0]);
		}
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.kernel.ModuleConfiguration#getBaseDir()
	 */
	public File getBaseDir() {
		return baseDir;
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.kernel.ModuleConfiguration#getClassLoader()
	 */
	public ClassLoader getClassLoader() {
		return moduleClassLoader;
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.kernel.ModuleConfiguration#getModuleName()
	 */
	public ModuleName getModuleName() {
		// Two modules built over directories with the same name get equal module names.
		return new ModuleName(baseDir.getName());
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.kernel.ModuleConfiguration#getDisplayName()
	 */
	public String getDisplayName() {
		// Falls back to the directory name when module.display is absent; a present but empty
		// value is returned as is.
		return props.getProperty(KEY_DISPLAY_NAME, baseDir.getName());
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.kernel.ModuleConfiguration#getClassName()
	 */
	public String getClassName() {
		return props.getProperty(KEY_CLASS_NAME);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.kernel.ModuleConfiguration#getModuleInterfaces()
	 */
	public String[] getModuleInterfaces() {
		// Collects every non-blank value whose key starts with "module.interface."; the suffix
		// after the prefix is ignored, so result order follows the Properties key set, not the
		// suffix.
		List list = new ArrayList();
		Iterator keys = props.keySet().iterator();
		while (keys.hasNext()) { //지정되지 않은 순서로 key가 반환된다.
			String key = (String) keys.next();
			if (!key.startsWith(KEY_INTERFACE_NAME_PREFIX)) {
				continue;
			}
			String val = props.getProperty(key).trim();
			if (!val.equals("")) {
				list.add(val);
			}
		}
		return (String[]) list.toArray(new String[0]);
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.kernel.ModuleConfiguration#getRemoteMethodInterceptorClassName()
	 */
	public String getRemoteMethodInterceptorClassName() {
		String rmiClassName = props.getProperty(KEY_RMI);
		if (rmiClassName == null)
			return null;
		
		// Returns null only when module.rmi is absent; a blank value comes back as an empty
		// string.
		return rmiClassName.trim();
	}

	/* (non-Javadoc)
	 * @see com.zenlatix.ds.common.kernel.ModuleConfiguration#isRequired()
	 */
	public boolean isRequired() {
		// Any value other than "true" (case-insensitive) counts as not required.
		return Boolean.valueOf(props.getProperty(KEY_REQUIRED, "false"))
				.booleanValue();
	}

	/**
     * 이 모듈의 모듈타입을 반환한다.
     */
    String getModuleType() {
        return type;
    }
    
    /**
     * 이 모듈의 의존 모듈명 목록을 반환한다.
     * 
     * @return 이 모듈의 의존 모듈명 객체 배열
     */
    String[] getDepends() {
    	// Returns the internal array itself, so callers can alter this configuration's
    	// dependencies.
    	return depends;
    }
    
	/**
	 * 주어진 모듈 설정 디렉토리를 대상으로 module.properties 파일을 읽어들인 "Properties" 객체를 얻어낸다.
	 * 
	 * @param baseDir 모듈의 설정 디렉토리
	 * @return module.properties 파일의 키/값들로 채워진 "Properties" 객체
	 * @throws IOException 입출력 오류
	 */
	private Properties loadModuleProperties(File baseDir) throws IOException {
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(new File(baseDir,
					"./META-INF/module.properties"));
			props.load(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return props;
	}
}
