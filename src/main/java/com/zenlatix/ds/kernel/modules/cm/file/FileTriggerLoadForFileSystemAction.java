/*
 * Turns one trigger-definition DOM node into a FileTriggerImpl. run reads each setting as text
 * from its named child node and decrypts the stored password. It collects the argument and output
 * elements into key-to-value maps. It then converts the numeric and boolean settings and calls the
 * constructor.
 */
package com.zenlatix.ds.kernel.modules.cm.file;

import com.zenlatix.ds.common.fw.util.Crypto;
import com.zenlatix.ds.kernel.share.trigger.LoadTriggerForFileSystem;
import com.zenlatix.ds.trigger.Trigger;
import com.zenlatix.ds.trigger.TriggerUtil;
import com.zenlatix.ds.trigger.filetrigger.FileTriggerImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * トリガー定義ノードから<tt>FileTrigger</tt>オブジェクトの生成を行う<tt>Action</tt>クラス
 *
 */
public class FileTriggerLoadForFileSystemAction implements LoadTriggerForFileSystem {

    /**
     * トリガー定義ノードからファイルトリガーを生成する
     * 
     * @param triggerNode トリガー定義ノード
     * @return ファイルトリガー
     */
    public Trigger run(org.w3c.dom.Node triggerNode) throws Exception {

        // All values are first read as strings and converted only when the trigger is built, so a
        // bad number fails there.
        String triggerId     = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerId"));
        String triggerName   = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "triggerName"));
        String watchType     = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "watchType"));
        String newOption     = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "newOption"));
        String watchFile     = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "watchFile"));
        String fileSystemType = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "fileSystemType"));
        String endOption     = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "endOption"));
        String interval      = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "interval"));
        String checkForDir   = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "checkForDir"));
        String user          = TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "user"));
        // The password is stored encrypted and handed to the trigger in decrypted form.
        String password      = Crypto.decrypt(TriggerUtil.getNodeValue(TriggerUtil.searchNode(triggerNode, "password")));

        Map argMap = new HashMap();
        // The arguments and outputs blocks are both optional; without one, its map stays empty.
        Node arguments = TriggerUtil.searchNode(triggerNode, "arguments");
        if (arguments != null) {
            // getElementsByTagName matches descendants at any depth, in document order.
            NodeList argList = ((Element)arguments).getElementsByTagName("argument"); 
            for (int i = 0; i < argList.getLength(); i++) {
                Element argNode = (Element)argList.item(i);
                String key   = argNode.getAttribute("key");
                String value = TriggerUtil.getNodeValue(argNode);
                // If a key repeats, the value read last is kept.
                argMap.put(key, value);
            }
        }
        // LinkedHashMap keeps the outputs in document order, while the arguments go into an
        // unordered HashMap.
        Map output = new LinkedHashMap();
        Node outputNode = TriggerUtil.searchNode(triggerNode, "outputs");
        if (outputNode != null) {
            final NodeList outputList = ((Element)outputNode).getElementsByTagName("output");
            for (int i = 0, length = outputList.getLength(); i < length; i++) {
                final Element element = (Element)outputList.item(i);
                final String key      = element.getAttribute("key");
                final String value    = TriggerUtil.getNodeValue(element);
                output.put(key, value);
            }
        }

        // Integer.parseInt throws NumberFormatException for any numeric setting that is not a
        // valid integer, and then no trigger is returned. Boolean.parseBoolean yields true only
        // for "true" in any letter case, so any other checkForDir text means files rather than
        // directories.
        return new FileTriggerImpl(triggerId, triggerName, watchFile, Integer.parseInt(watchType), 
                                   Integer.parseInt(interval), argMap, output, Integer.parseInt(newOption),
                                   Integer.parseInt(endOption), Integer.parseInt(fileSystemType), 
                                   Boolean.parseBoolean(checkForDir), user, password);
    }
}
