/*
 * Provides path-based file operations on top of an abstract Operator and FilePath, both supplied
 * by subclasses through createOperator and createPath. Most single-path methods build a fresh
 * operator and resolve the path against it. They then move the operator's context to the target,
 * or to its parent when the target may not exist yet, and make one call on the operator. The
 * ...Regex variants expand a wildcard path with patternMatch into a list of absolute paths and
 * call the single-path method once per match, collecting results in a map keyed by path. Copy and
 * move use separate source and destination operators, and reject identical paths and copies of a
 * directory into its own subtree before delegating.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.auth.DataSpiderSecurityException;
import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.DataSpiderIOException;
import com.zenlatix.ds.common.io.FileIsNotDirectoryException;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidDestinationFileException;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.common.io.MoveOption;
import com.zenlatix.ds.common.io.RemoveOption;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @see FileOperation
 */
public abstract class FileOperationImpl implements FileOperation {
  /**
   * Used when callers pass a null option; each holds a flag value of 0.
   */
  private static final RemoveOption DEFAULT_REMOVE_OPTION = new RemoveOption(0);
  private static final CopyOption DEFAULT_COPY_OPTION = new CopyOption(0);
  private static final MoveOption DEFAULT_MOVE_OPTION = new MoveOption(0);
  /**
   * Map value for operations with no result, so the map's keys alone record which matched paths
   * were processed.
   */
  private static final Object VOID = null;

  /**
   * Called once per operation (twice for cp and mv), and the caller then moves the returned
   * operator's context, so operations rely on each call giving an operator whose context is
   * independent of the others.
   */
  protected abstract Operator createOperator()
    throws DataSpiderSecurityException, IOException, SQLException;
  protected abstract FilePath createPath(Operator operator, String pathString)
    throws IOException;

  /**
   * Splits the pattern into path segments and collects the absolute path of every entry they
   * match; the list is empty when nothing matches.
   */
  private List patternMatch(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    List list = new ArrayList();

    patternMatch(operator, path.toArray(), list);

    return list;
  }

  /**
   * Consumes one segment per level, starting from the operator's current context: no segments
   * means the current file itself matches, one segment is a wildcard matched against the current
   * directory's names, and more segments are walked literally except for "**", which stands for
   * zero or more directory levels.
   */
  private void patternMatch(Operator operator, String[] path, List list)
    throws DataSpiderSecurityException, IOException, SQLException {
    switch (path.length) {
      case 0:
        list.add(operator.getCurrentFile().getAbsolutePath());
        break;

      case 1:
        DSFile dir = operator.getCurrentFile();
        // A last segment under a plain file matches nothing rather than failing.
        if (!dir.isDirectory()) {
          break;
        }

        Pattern pattern = createPattern(path[0]);
        Iterator i = operator.listNames().iterator();
        while (i.hasNext()) {
          String name = (String)i.next();
          if (!FilePath.isAbsoluteName(name)) {
            continue;
          }

          Matcher matcher = pattern.matcher(name);
          if (matcher.matches()) {
            // The match is reported as an absolute path built from the directory and the entry
            // name.
            list.add(dir.getAbsolutePathFor(name));
          }
        }
        break;

      default:
        // rest is the segment array without its first element, for the next level down.
        String[] rest = new String[path.length - 1];
        System.arraycopy(path, 1, rest, 0, rest.length);

        if (!path[0].equals("**")) {
          try {
            // The operator is changed in place rather than cloned, because nothing else uses it
            // after this branch; a missing directory just ends this branch with no matches.
            operator.changeContextTo(path[0]);
            patternMatch(operator, rest, list);
          }
          catch (FileNotFoundException e) {
            // ignore
          }
          break;
        }

        // The zero-level case, matched from a clone because the recursion moves its operator's
        // context and this operator is still needed below to list subdirectories.
        patternMatch(operator.cloneOperator(), rest, list);
        // Reuses the iterator variable declared under case 1, which is in scope for the whole
        // switch, assigning it fresh here.
        i = operator.listFiles().iterator();
        while (i.hasNext()) {
          DSFile file = (DSFile)i.next();
          String name = file.getName();
          if (!FilePath.isAbsoluteName(name)) {
            continue;
          }
          if (!file.isDirectory()) {
            continue;
          }

          // Each subdirectory gets its own clone so every sibling descent starts from this same
          // directory.
          Operator o = operator.cloneOperator();
          o.changeContextTo(name);
          patternMatch(o, path, list);
        }
        break;
    }
  }

  /**
   * Turns one glob segment into a regex: '*' becomes ".*", '?' becomes ".?" (zero or one
   * character), the listed metacharacters get a backslash, and other characters are copied
   * unchanged; for example "a?.txt" gives "a.?\.txt".
   */
  Pattern createPattern(String pathString)
    throws IOException {
    // Each input character writes at most two output characters, so twice the input length always
    // fits.
    char[] buf = new char[pathString.length() * 2];
    int index = 0;
    for (int i = 0; i < pathString.length(); i++) {
      char ch = pathString.charAt(i);

      switch (ch) {
        case '*':
        case '?':
          buf[index++] = '.';
          break;

        case '.':
        case '\\':
        case '+':
        case '(':
        case ')':
        case '^':
        case '$':
        case '>':
        case '<':
        case '|':
        case '=':
        case '!':
        case '{':
        case '}':
        case ',':
        case '[':
        case ']':
        case ':':
        case '&':
          buf[index++] = '\\';
          break;

        default:
        // nothing
      }
      buf[index++] = ch;
    }
    // Only the first index characters of the buffer are filled, so only they are compiled.
    return Pattern.compile(new String(buf, 0, index));
  }

  // implements FileOperation

  public String toAbsolutePath(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    // Resolution happens in createPath alone; the operator's context is not moved.
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    return path.getAbsolutePath();
  }

  public DSFile getFileFor(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    // Moves to the target itself, then returns the file now current; isDirectory, getLastModified
    // and getFileForRegex all go through here.
    operator.changeContextTo(path);
    return operator.getCurrentFile();
  }

  public Map getFileForRegex(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    // Each matched path is resolved again through getFileFor with a new operator; a HashMap keeps
    // no match order.
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      map.put(path, getFileFor(path));
    }
    return map;
  }

  public boolean exists(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    // The root has no parent to change into, so it is answered directly.
    if (path.isRootDirectory()) {
      return true;
    }
    
    try {
      // A missing parent directory surfaces as FileNotFoundException and is reported as false;
      // other IOExceptions still propagate.
      operator.changeContextTo(path.getParentPath());
      return operator.exists(path.getName());
    }
    catch (FileNotFoundException e) {
      return false;
    }
  }

  public boolean isDirectory(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    return getFileFor(pathString).isDirectory();
  }

  public boolean canRead(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    // The permission test is asked of the operator for its current file, not read from the file
    // object itself.
    return operator.canRead(operator.getCurrentFile());
  }

  public boolean canWrite(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    return operator.canWrite(operator.getCurrentFile());
  }

  public boolean canExecute(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    return operator.canExecute(operator.getCurrentFile());
  }

  public String[] listNames(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    // Passing a zero-length typed array makes toArray return a String[] of the right size.
    return (String[])operator.listNames().toArray(new String[0]);
  }

  public Map listNamesRegex(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      map.put(path, listNames(path));
    }
    return map;
  }

  public DSFile[] listFiles(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    return (DSFile[])operator.listFiles().toArray(new DSFile[0]);
  }

  public Map listFilesRegex(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      map.put(path, listFiles(path));
    }
    return map;
  }

  public boolean createNewFile(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    // Context goes to the parent because the target may not exist yet; the new entry is created
    // there by name.
    operator.changeContextTo(path.getParentPath());
    return operator.createNewFile(path.getName());
  }

  public void mkdir(String pathString, boolean parent)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    // Without the parent flag only the last component is created, so its parent must already
    // exist.
    if (!parent) {
      operator.changeContextTo(path.getParentPath());
      operator.mkdir(path.getName());
      return;
    }

    // Walks each name from path.list() in order, entering directories that exist and creating
    // missing ones; if the names are a, b, c and only a exists, it enters a, creates and enters b,
    // then creates and enters c.
    Iterator i = path.list().iterator();
    while (i.hasNext()) {
      String name = (String)i.next();
      try {
        operator.changeContextTo(name);
      }
      catch (FileNotFoundException e) {
        operator.mkdir(name);
        operator.changeContextTo(name);
      }
    }
  }

  public void rm(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    rm(pathString, null);
  }

  public void rm(String pathString, RemoveOption option)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    // A null option falls back to the default remove option.
    operator.rm(option != null ? option : DEFAULT_REMOVE_OPTION);
  }

  public Map rmRegex(String pathString, RemoveOption option)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      // A failure here throws out of the loop, so earlier matches stay removed and no map is
      // returned.
      rm(path, option);
      map.put(path, VOID);
    }
    return map;
  }

  public void touch(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path.getParentPath());
    // As with createNewFile, the entry is handled by name from its parent's context.
    operator.touch(path.getName());
  }

  public Map touchRegex(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      touch(path);
      map.put(path, VOID);
    }

    // When the pattern matched nothing, the pattern string is touched as a literal path and its
    // resolved absolute path is recorded instead.
    if (map.isEmpty()) {
      touch(pathString);

      DSFile file = getFileFor(pathString);
      map.put(file.getAbsolutePath(), null);
    }

    return map;
  }

  public long getLastModified(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    return getFileFor(pathString).getModified();
  }

  public void setLastModified(String pathString, long modified)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    // The operator applies the timestamp to its current file, so the context must be on the target
    // first.
    operator.setLastModified(modified);
  }

  public Map setLastModifiedRegex(String pathString, long modified)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      setLastModified(path, modified);
      map.put(path, VOID);
    }
    return map;
  }

  public void chmod(String pathString, int permission)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    // Same shape as setLastModified: move to the target, then the operator changes its current
    // file.
    operator.chmod(permission);
  }

  public Map chmodRegex(String pathString, int permission)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      // Each match gets its own operator through chmod, so one match's context cannot leak into
      // the next.
      chmod(path, permission);
      map.put(path, VOID);
    }
    return map;
  }

  public void chown(String pathString, String owner)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    operator.chown(owner);
  }

  public Map chownRegex(String pathString, String owner)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      chown(path, owner);
      map.put(path, VOID);
    }
    return map;
  }

  public void chgrp(String pathString, String group)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    operator.chgrp(group);
  }

  public Map chgrpRegex(String pathString, String group)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      chgrp(path, group);
      map.put(path, VOID);
    }
    return map;
  }

  public boolean supportsLock(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    // Whether locking is supported is asked of the operator after it is on the target, so the
    // answer can vary by path.
    return operator.supportsLock();
  }

  public Lock flock(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    return operator.flock();
  }

  public Map flockRegex(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      // Each matched path maps to the Lock its own flock call returned.
      map.put(path, flock(path));
    }
    return map;
  }

  public Lock unlock(String pathString, Lock lock)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    // Releases the given lock on the target and returns what the operator returns.
    return operator.unlock(lock);
  }

  public Lock unlock(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    // Variant without a lock argument; the operator decides what to release.
    return operator.unlock();
  }

  public Map unlockRegex(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();
    Iterator i = patternMatch(pathString).iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      // Each matched path maps to the Lock returned by the no-argument unlock.
      map.put(path, unlock(path));
    }
    return map;
  }

  public void cp(String sourcePathString, String destPathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    cp(sourcePathString, destPathString, null);
  }

  public void cp(String sourcePathString, String destPathString,
                 CopyOption option)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator sourceOperator = createOperator();
    FilePath sourcePath = createPath(sourceOperator, sourcePathString);
    // Source and destination each get their own operator because each must hold a different
    // context at the same time.
    Operator destOperator = createOperator();
    FilePath destPath = createPath(destOperator, destPathString);

    // Identical resolved paths are rejected before either context is moved.
    if (destPath.equals(sourcePath)) {
      throw new InvalidDestinationFileException(destPath.getAbsolutePath());
    }

    sourceOperator.changeContextTo(sourcePath);
    // The destination context is its parent, and destName below names the new entry inside it.
    destOperator.changeContextTo(destPath.getParentPath());

    // Runs after both contexts are set because it reads the operators' current files.
    checkDirecotryCopyOrMoveToSubdirectory(sourcePathString,
                                           sourceOperator, destPathString, destOperator);

    String destName = destPath.getName();
    // The destination operator performs the copy, reading from the source operator's current file.
    destOperator.cp(sourceOperator, destName,
                    option != null ? option : DEFAULT_COPY_OPTION);
  }

  public Map cpRegex(String sourcePathString, String destPathString,
                     CopyOption option)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();

    List list = patternMatch(sourcePathString);
    // With several matches all copies go to the same destination path, so it must be a directory;
    // a single match may be copied to a new name.
    if (list.size() > 1) {
      if (!isDirectory(destPathString)) {
        throw new FileIsNotDirectoryException(destPathString);
      }
    }

    Iterator i = list.iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      cp(path, destPathString, option);
      map.put(path, VOID);
    }
    return map;
  }

  public void mv(String sourcePathString, String destPathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    mv(sourcePathString, destPathString, null);
  }

  public void mv(String sourcePathString, String destPathString,
                 MoveOption option)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator sourceOperator = createOperator();
    FilePath sourcePath = createPath(sourceOperator, sourcePathString);
    Operator destOperator = createOperator();
    FilePath destPath = createPath(destOperator, destPathString);

    // Same order as cp: reject identical paths, set both contexts, check for a move into a
    // subtree, then delegate.
    if (destPath.equals(sourcePath)) {
      throw new InvalidDestinationFileException(destPath.getAbsolutePath());
    }

    sourceOperator.changeContextTo(sourcePath);
    destOperator.changeContextTo(destPath.getParentPath());

    checkDirecotryCopyOrMoveToSubdirectory(sourcePathString,
                                           sourceOperator, destPathString, destOperator);

    String destName = destPath.getName();
    destOperator.mv(sourceOperator, destName,
                    option  != null ? option : DEFAULT_MOVE_OPTION);
  }

  public Map mvRegex(String sourcePathString, String destPathString,
                     MoveOption option)
    throws DataSpiderSecurityException, IOException, SQLException {
    Map map = new HashMap();

    List list = patternMatch(sourcePathString);
    // Several sources can only be moved into one destination that is a directory.
    if (list.size() > 1) {
      if (!isDirectory(destPathString)) {
        throw new FileIsNotDirectoryException(destPathString);
      }
    }

    Iterator i = list.iterator();
    while (i.hasNext()) {
      String path = (String)i.next();
      mv(path, destPathString, option);
      map.put(path, VOID);
    }
    return map;
  }

  /**
   * Rejects copying or moving a directory into a path under itself, comparing the caller's path
   * strings as given, not resolved paths.
   */
  private void checkDirecotryCopyOrMoveToSubdirectory(
    String sourcePathString,
    Operator sourceOperator,
    String destPathString,
    Operator destOperator)
    throws DataSpiderIOException {
    DSFile sourceFile = sourceOperator.getCurrentFile();

    if (!sourceFile.isDirectory()) {
      return;
    }

    // "/a" to "/a/b" passes this test and is then checked further, while "/x" to "/a/b" returns
    // here.
    if (!destPathString.startsWith(sourcePathString)) {
      return;
    }

    // Allows a sibling whose name merely shares the prefix: for "/a/b" to "/a/b2" the source's
    // parent /a equals the destination context /a, so it returns; for "/a" to "/a/b" the source's
    // parent differs from /a, so it throws.
    if (sourceOperator.getCurrentParentFile().getAbsoluteFilePath().
          equals(destOperator.getCurrentFile().getAbsoluteFilePath())) {
      return;
    }

    // The message is text looked up by key, followed by both path strings.
    throw new DataSpiderIOException(Messages.getString("FileOperationImpl.checkDirecotryCopyOrMoveToSubdirectory") + //$NON-NLS-1$
                                    " " + sourcePathString + " -> " + destPathString); //$NON-NLS-1$
  }

  public void checkGetInputStream(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    // Opens the stream only to prove it can be opened, then closes it; any failure reaches the
    // caller as an exception.
    InputStream in = null;
    try {
      in = getInputStream(pathString);
    }
    finally {
      if (in != null) {
        in.close();
      }
    }
  }

  public InputStream getInputStream(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path);
    return operator.getInputStream();
  }

  public void checkGetOutputStream(String pathString, Lock lock)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    operator.changeContextTo(path.getParentPath());
    // Same call as getOutputStream with append and the last argument set to true; the stream it
    // returns is not kept.
    operator.getOutputStream(path.getName(), true, lock, true);
  }

  public OutputStream getOutputStream(String pathString)
    throws DataSpiderSecurityException, IOException, SQLException {
    // Defaults to no append and no lock.
    return getOutputStream(pathString, false, null);
  }

  public OutputStream getOutputStream(String pathString,
                                      boolean append, Lock lock)
    throws DataSpiderSecurityException, IOException, SQLException {
    Operator operator = createOperator();
    FilePath path = createPath(operator, pathString);
    // The target may not exist yet, so context goes to its parent and the stream is opened by
    // name.
    operator.changeContextTo(path.getParentPath());
    return operator.getOutputStream(path.getName(), append, lock, false);
  }

  /**
   * The class keeps no operator between calls, so there is nothing to release here.
   */
  public void close() {
  }

}
