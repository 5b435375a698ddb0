/*
 * Keeps an ordered, in-memory list of ServerInfo entries in one shared instance and persists that
 * list as XML. Callers add, remove, look up entries by name or by host and port, and reorder them
 * by swapping neighbours. The list order is the order that getServerInfos, getServerNames and the
 * saved file show. save writes a serverInfos root with one serverInfo element per entry. load
 * clears the list and rebuilds it from such a document through searchNode and getNodeValue.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.xml.XMLUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

class ServerInfoManager {
	
	/**
	 * The single shared manager; the constructor is private, so other instances come only from
	 * getCopy.
	 */
	static final ServerInfoManager instance = new ServerInfoManager();
	
	private List<ServerInfo> serverInfos;
	
	static ServerInfoManager getInstance() {
		
		return instance;
		
	}

	private ServerInfoManager() {
		
		serverInfos = new ArrayList<ServerInfo>();

	}
	
	void init() throws Exception {
		
		// init only empties the list; entries come back only through later add, set or load calls.
		removeServerInfos();
		
	}
	
	void addServerInfo(final ServerInfo newInfo) {
		
		serverInfos.add(newInfo);
		
	}
	
	//add server info array
	private void addServerInfos(final ServerInfo[] infos) {
		
		final int length = infos.length;

		for(int i = 0; i < length; i++) {
			
			final ServerInfo info = infos[i];
			addServerInfo(info);

		}

	}
	
	//set server set infos
	void setServerInfos(final ServerInfo[] infos) throws Exception {
		
		// Replaces rather than merges: existing entries are dropped before the array's entries are
		// appended in array order, and duplicates in the array are kept.
		removeServerInfos();
		addServerInfos(infos);

		final int length = infos.length;
		
		for(int i = 0; i < length; i++) {
			
			final ServerInfo info = infos[i];
			final String name = info.getName();
			
			//if event is notified in case name is changed, table is updated.
			info.setName("");
			// The name ends up unchanged; only the effect of the two setter calls matters.
			info.setName(name);

		}
		
	}
	
	ServerInfo[] getServerInfos() {
		
		// Returns a fresh array in list order, so changing the array does not reorder or resize
		// the list.
		return serverInfos.toArray(new ServerInfo[serverInfos.size()]);
		
	}

	void removeServerInfo(final ServerInfo info) {
		
		// Removes only the first entry equal to the argument; an entry that is not in the list
		// leaves it unchanged.
		serverInfos.remove(info);
		
	}
	
	private void removeServerInfos() {
		
		serverInfos.clear();
		
	}

	String[] getServerNames() {

		final List names = new ArrayList();
		final Iterator it = serverInfos.iterator();
		
		while(it.hasNext()) {

			final ServerInfo info = (ServerInfo)it.next();
			names.add(info.getName());

		}

		return (String[])names.toArray(new String[names.size()]);

	}

	ServerInfo getServerInfoByName(final String name) {
		
		final Iterator it = serverInfos.iterator();

		while (it.hasNext()) {

			final ServerInfo info = (ServerInfo) it.next();
			
			// The first entry in list order with an equal name wins; null is returned when none
			// match.
			if (info.getName().equals(name)) {
				
				return info;

			}

		}

		return null;
		
	}
	
	ServerInfo getServerInfoByHostPort(final String host, final int port) {
		
		final Iterator it = serverInfos.iterator();

		while (it.hasNext()) {

			final ServerInfo info = (ServerInfo) it.next();
			
			// Both the address string and the port must match exactly; the address is compared as
			// text, so no host-name resolution takes place.
			if (info.getIPAddress().equals(host) && info.getPort() == port) {
				
				return info;

			}

		}

		return null;
		
	}
	
	void upServerInfoToTop(final ServerInfo info) {
		
		final int index = serverInfos.indexOf(info);
		
		// indexOf gives the number of upward swaps needed: an entry at index 3 takes three swaps
		// to reach index 0, while an absent entry (-1) or the first entry (0) runs no swaps.
		for(int i = 0; i < index; i++) {
		
			upServerInfo(info);
			
		}
	
	}
	
	void upServerInfo(final ServerInfo info) {
		
		final int index = serverInfos.indexOf(info);
		
		// The first entry and entries not in the list stay where they are.
		if(index != -1 && index != 0) {

			Collections.swap(serverInfos, index, index - 1);
			
		}

	}
		
	void downServerInfo(final ServerInfo info) {
		
		final int index = serverInfos.indexOf(info);
		
		// The last entry and entries not in the list stay where they are; on an empty list indexOf
		// returns -1, so no swap happens.
		if(index != -1 && index != serverInfos.size() - 1) {

			Collections.swap(serverInfos, index, index + 1);
			
		}

	}
	
	void save(final OutputStream outStream) throws Exception {

			serialize(outStream);

	}

	private void serialize(final OutputStream outStream) throws Exception {
		
		Document serverInfoFileDocument = null;
		
		try {
			
			serverInfoFileDocument = XMLUtil.createDocument();
			final Element element = serverInfoFileDocument.createElement("serverInfos");
			serverInfoFileDocument.appendChild(element);
			
			// Iterates a snapshot array, so the document reflects the list order at this moment.
			final ServerInfo[] infos = this.getServerInfos();
				
			final int length = infos.length;
			
			for(int i = 0; i < length; i++) {
				
				final ServerInfo info = infos[i];
				addServerInfoFileDocument(serverInfoFileDocument, infos[i]);
	
			}
				
			XMLUtil.print(outStream, serverInfoFileDocument, "UTF-8");

		} finally {

			// The stream is closed in every case, including when building or printing the document
			// fails, so the caller cannot write more to it after save.
			if (outStream != null) {

				outStream.close();

			}

		}

	}

	private void addServerInfoFileDocument(final Document serverInfoFileDocument, final ServerInfo info) {
		
		// The root element is the document's first child because serialize appends it before any
		// entry is added.
		final Node root = serverInfoFileDocument.getFirstChild();
		
		// Each entry becomes a serverInfo element with name, ipAddress, port and comment children
		// in that order; the port is written as decimal text, for example 8080 becomes "8080".
		final Node nodeInfo = root.appendChild(serverInfoFileDocument.createElement("serverInfo"));

		final Node nodeName = nodeInfo.appendChild(serverInfoFileDocument.createElement("name"));
		final Text textName = serverInfoFileDocument.createTextNode(info.getName());
		nodeName.appendChild(textName);
		
		final Node nodeIPAddress = nodeInfo.appendChild(serverInfoFileDocument.createElement("ipAddress"));
		final Text textIpAddress = serverInfoFileDocument.createTextNode(info.getIPAddress());
		nodeIPAddress.appendChild(textIpAddress);
		
		final Node nodePort = nodeInfo.appendChild(serverInfoFileDocument.createElement("port"));
		final Text textPort = serverInfoFileDocument.createTextNode(Integer.toString(info.getPort()));
		nodePort.appendChild(textPort);
		
		final Node nodeComment = nodeInfo.appendChild(serverInfoFileDocument.createElement("comment"));
		final Text textComment = serverInfoFileDocument.createTextNode(info.getComment());
		nodeComment.appendChild(textComment);
		
	}
	
	void load(final InputStream inputStream) throws Exception {
		
		deserialize(inputStream);
		
	}
	
	private void deserialize(final InputStream inputStream) throws Exception {

		// The list is cleared before parsing, so a parse failure leaves it empty rather than
		// holding the old entries.
		this.removeServerInfos();
		
		final Document doc = XMLUtil.parse(new InputSource(inputStream));
		final Element root = doc.getDocumentElement();
		// getElementsByTagName collects matching elements at any depth under the root in document
		// order, and that order becomes the list order.
		final NodeList list = root.getElementsByTagName("serverInfo");
		
		for (int i = 0; i < list.getLength(); i++) {

			final Node node = list.item(i);
			final ServerInfo si = createServerInfo(node);
			addServerInfo(si);

		}

	}

	//create ServerInfo from xml info
	private ServerInfo createServerInfo(final Node node) throws Exception {
	
		final String name = getNodeValue(searchNode(node, "name"));
		final String ipAddress = getNodeValue(searchNode(node, "ipAddress"));
		// Port text that is not a decimal integer makes Integer.parseInt throw
		// NumberFormatException, ending the load with only the entries read so far.
		final int port = Integer.parseInt(getNodeValue(searchNode(node, "port")));
		final String comment = getNodeValue(searchNode(node, "comment"));
	
		final ServerInfo info = new ServerInfo();
		
		info.setName(name);
		info.setIPAddress(ipAddress);
		info.setPort(port);
		info.setComment(comment);
		
		return info;
		
	}

	//search children elements of node(parent)
	private Node searchNode(final Node parent, final String name) {

		// Only direct children are examined, and the first child whose node name matches is
		// returned; when none match, the loop runs off the end and child is null.
		Node child = null;

		for(child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			
			if(name.equals(child.getNodeName())) {
				
				return child;
				
			}
			
		}

		return child;
		
	}

	//get text value from node
	private String getNodeValue(final Node target) {
		
		String value = "";
		
		// Returns the value of the first text child only; an element with no text child, such as
		// an empty comment element written for an empty comment, yields the empty string.
		for(Node ch = target.getFirstChild(); ch != null; ch = ch.getNextSibling()) {
		
			if(ch.getNodeType() == org.w3c.dom.Node.TEXT_NODE) {
				
				return ch.getNodeValue();
			
			}
			
		}

		return value;
	
	}
	
	//create serverInfoManager copy including all serverinfos
	ServerInfoManager getCopy() throws Exception {
		
		// The copy is a separate manager, not the shared instance, and holds each entry's getCopy
		// result in the same order.
		final ServerInfoManager result = new ServerInfoManager();
		
		final Iterator it = serverInfos.iterator();
		while(it.hasNext()) {
			
			final ServerInfo info = (ServerInfo)it.next();
			result.addServerInfo(info.getCopy());
			
		}

		return result;
		
	}

}
