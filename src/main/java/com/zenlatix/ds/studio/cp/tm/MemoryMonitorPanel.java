/*
 * Shows a live memory chart from figures read from a SystemManager: a 20-block bar, a scrolling
 * line graph of used memory, and the max, allocated and used totals as text. The outer panel holds
 * the graph panel and forwards start and stop to it. The graph panel's low-priority thread waits
 * until the panel is on screen, keeps an off-screen image sized to it and requests a repaint each
 * second. paint draws each frame into that image and then copies it out. The thread field doubles
 * as the stop signal.
 */
package com.zenlatix.ds.studio.cp.tm;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.SystemManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

class MemoryMonitorPanel extends JPanel {
	private static final int PREF_HEIGHT = 150;

	private final SystemManager systemManager;

	private MemoryGraphPanel graph;

	/**
	 * The preferred width of 0 leaves the width to the enclosing layout, while the panel asks for
	 * 150 pixels of height.
	 */
	MemoryMonitorPanel(SystemManager systemManager) {
		super();

		Assert.notNull(systemManager, "SystemManager");
		this.systemManager = systemManager;

		graph = new MemoryGraphPanel();
		setLayout(new BorderLayout());
		add(graph);
		setPreferredSize(new Dimension(0, PREF_HEIGHT));
		setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	}

	void start() {
		if (graph != null) {
			graph.start();
		}
	}

	void stop() {
		if (graph != null) {
			graph.stop();
		}
	}

	/**
	 * width, height, bufferedImage, g2d, ascent and descent are set by run on the monitor thread
	 * and read by paint on the event thread.
	 */
	private class MemoryGraphPanel extends JPanel implements Runnable {

		private Thread thread;
		private long sleepAmount = 1000; // 1 second
		private int width, height;
		private BufferedImage bufferedImage;
		private Graphics2D g2d;
		private Font font = new Font("Dialog", Font.PLAIN, 11); //$NON-NLS-1$

		// offset of the first vertical grid line, decremented every repaint to scroll the grid
		private int columnInc;

		// graph points
		private int[] pts;
		/**
		 * Number of points stored so far, and also the index for the next sample; it stops growing
		 * at pts.length - 2.
		 */
		private int ptNum;
		private int ascent, descent;

		private long freeMemory;
		private long totalMemory;
		private long maxMemory;
		private long usedMemory;
		private long availableMemory;

		private Rectangle graphOutlineRect = new Rectangle();
		private Rectangle2D freeMemoryRect = new Rectangle2D.Float();
		private Rectangle2D usedMemoryRect = new Rectangle2D.Float();
		private Line2D graphLine = new Line2D.Float();
		private Color graphColor = new Color(46, 139, 87);
		private Color freeMemoryColor = new Color(0, 100, 0);

		private MemoryGraphPanel() {
			super();
			setBackground(Color.black);
		}

		@Override
		public void paint(Graphics g) {

			if (g2d == null) {
				return;
			}
			g2d.setBackground(getBackground());
			g2d.clearRect(0, 0, width, height);

			maxMemory = systemManager.getMaxMemory();
			totalMemory = systemManager.getTotalMemory();
			freeMemory = systemManager.getFreeMemory();
			// Unallocated heap counts as available. For example, max 1000, total 600 and free 200
			// give used 400 and available 600.
			usedMemory = totalMemory - freeMemory;
			availableMemory = maxMemory - usedMemory;

			float maxMemoryFloat = maxMemory;
			float availableMemoryFloat = availableMemory;

			g2d.setColor(Color.green);
			g2d.drawString(createTotalMemoryString(), 4.0f, ascent + .5f);
			g2d.drawString(createUsedMemoryString(), 4.0f, (height - descent));

			int blockNum = 20; // number of blocks in bar
			float ssH = ascent + descent; // single spacing height
			float remainingHeight = height - ssH * 2.0f;
			float blockHeight = remainingHeight / blockNum;
			float blockWidth = 20.0f;
			float remainingWidth = width - blockWidth - 10.0f;

			g2d.setColor(freeMemoryColor);
			// With 600 of 1000 available, 12 dark blocks are drawn from the top and 8 green ones
			// below them. The cast truncates, so a partial block shows as used.
			int freeBlockNum = (int) ((availableMemoryFloat / maxMemoryFloat) * blockNum);
			int i;
			for (i = 0; i < freeBlockNum; i++) {
				freeMemoryRect.setRect(5.0, (ssH + i
						* blockHeight), blockWidth, blockHeight - 1.0f);
				g2d.fill(freeMemoryRect);
			}
			g2d.setColor(Color.green);
			for (; i < blockNum; i++) {
				usedMemoryRect.setRect(5.0, (ssH + i * blockHeight),
						blockWidth, blockHeight - 1.0f);
				g2d.fill(usedMemoryRect);
			}
			g2d.setColor(graphColor);

			// the graph; height is based on line spacing
			int graphX = 30;
			int graphY = (int) ssH;
			int graphW = width - graphX - 5;
			int graphH = (int) remainingHeight;
			graphOutlineRect.setRect(graphX, graphY, graphW, graphH);
			g2d.draw(graphOutlineRect);

			float graphRow = remainingHeight / 10.0f;
			for (float j = ssH; j <= remainingHeight + ssH; j += graphRow) {
				graphLine.setLine(graphX, j, (float) graphX + graphW, j);
				g2d.draw(graphLine);
			}

			// Vertical lines are graphW / 15 apart, starting columnInc pixels in; columnInc falls
			// by one per frame and resets when it reaches 0. With graphW 300, the offset runs 20,
			// 19 ... 1 and then 20 again, so the grid slides left one pixel per second.
			int graphColumn = graphW / 15;
			if (columnInc == 0) {
				columnInc = graphColumn;
			}
			for (int j = graphX + columnInc; j < graphW + graphX; j += graphColumn) {
				graphLine.setLine(j, graphY, j, graphY + graphH);
				g2d.draw(graphLine);
			}
			--columnInc;

			// The first frame only sizes the buffer to the graph width, and plotting begins on the
			// next frame. Later resizes keep that size.
			if (pts == null) {
				pts = new int[graphW];
				ptNum = 0;
			} else {
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setColor(Color.yellow);
				// y grows with the available share, so the line rises as use grows. For example,
				// graphY 14, graphH 122 and 60% available give y = 14 + 73 = 87.
				pts[ptNum] = (int) (graphY + graphH
						* (availableMemoryFloat / maxMemoryFloat));
				// Points are drawn oldest first, so the newest one lands on the right edge.
				for (int j = (graphX + graphW) - ptNum, k = 0; k <= ptNum; j++, k++) {
					if (k != 0) {
						Stroke defaultStroke = g2d.getStroke();
						g2d.setStroke(new BasicStroke(1.5f));
						g2d.drawLine(j - 1, pts[k - 1], j, pts[k]);
						g2d.setStroke(defaultStroke);
					}
				}
				// Once ptNum reaches pts.length - 2, every point shifts left by one and the next
				// sample overwrites index ptNum, dropping the oldest. With graphW 300, at most 299
				// points are kept.
				if ((ptNum + 2) == pts.length) {
					for (int j = 1; j <= ptNum; j++) {
						pts[j - 1] = pts[j];
					}
				} else {
					ptNum++;
				}
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			}
			g.drawImage(bufferedImage, 0, 0, this);
		}

		private String createTotalMemoryString() {
			StringBuilder sb = new StringBuilder();
			sb.append("max: ");
			sb.append(String.valueOf(maxMemory / 1024));
			sb.append("K");
			sb.append(", allocated: ");
			sb.append(String.valueOf(totalMemory / 1024));
			sb.append("K");
			return sb.toString();
		}

		private String createUsedMemoryString() {
			StringBuilder sb = new StringBuilder();
			// This is a truncated whole percent of max, so 400 of 1000 gives 40. A max of 0 makes
			// this integer division throw.
			sb.append(String.valueOf((usedMemory * 100) / maxMemory));
			sb.append("%");

			sb.append(" (");
			sb.append(String.valueOf(usedMemory / 1024));
			sb.append("K");
			sb.append(" used)");
			return sb.toString();
		}

		/**
		 * A second call replaces the field, so the earlier thread sees it is no longer current and
		 * ends.
		 */
		private void start() {
			thread = new Thread(this);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setName("MemoryMonitorPanel");
			thread.start();
		}

		/**
		 * run notices the cleared field only between sleeps, so stopping can take up to about one
		 * second.
		 */
		private synchronized void stop() {
			thread = null;
			notify();
		}

		public void run() {
			Thread me = Thread.currentThread();

			// Polls every 500 ms until the panel is showing with a nonzero width, so the image
			// below gets a usable size.
			while (thread == me && (!isShowing() || getSize().width == 0)) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
			}

			while (thread == me) {
				Dimension d = getSize();

				// The image is rebuilt only when the size changes; paint lays out its text and
				// bars from ascent and descent.
				if (d.width != width || d.height != height) {
					width = d.width;
					height = d.height;
					bufferedImage = (BufferedImage)
						createImage(width, height);
					g2d = bufferedImage.createGraphics();
					g2d.setFont(font);
					FontMetrics fm = g2d.getFontMetrics(font);
					ascent = fm.getAscent();
					descent = fm.getDescent();
				}
				repaint();

				try {
					Thread.sleep(sleepAmount);
				} catch (InterruptedException e) {
					break;
				}
			}
			// Clears the field only if no newer thread has replaced it, as happens after an
			// interrupt.
			if (thread == me) {
				thread = null;
			}
		}
	}
}
