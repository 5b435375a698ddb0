/*
 * Auto-scrolls a JComponent while the pointer sits near the edge of its visible area. startMoving
 * turns the pointer's depth into a 25 pixel band along each edge into a step per axis. It starts a
 * repeating timer when either step is nonzero and cancels it otherwise; endMoving also cancels.
 * Each tick, first after 200 ms and then every 100 ms, runs on the timer's thread and posts work
 * to the event thread. That work shifts the visible rectangle by the step, enlarges the component
 * if needed, and scrolls. The step fields are shared between the callers and those posted tasks.
 */
package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * 
 * JComponentのオートスクロール機能を提供する。<br>
 * 
 */
public final class Scroller {

    private JComponent component;
    private Timer timer;

    /**
     * Step in pixels per tick; negative values scroll left or up and zero leaves that axis alone.
     * Ticks read these fields when they run, so a new startMoving changes speed without restarting
     * the timer.
     */
    private transient int moveX;
    private transient int moveY;

    /**
     * コンストラクタ
     * 
     * @param component スクロールするコンポネント
     */
    public Scroller(final JComponent component) {

        //アサーション
        Assert.notNull(component, "Component");

        this.component = component;
    }

    /** スクロール開始 */
    public void startMoving(final Point location) {

        calculateMoving(location);

        if (isInScrollArea()) {
            //タイマーを生成する
            initTimer();
        } else {
            cancelTimer();
        }
    }

    /** スクロール終了 */
    public void endMoving() {
        cancelTimer();
    }

    /** スクロール領域か判定する。 */
    private boolean isInScrollArea() {
        return (moveX != 0) || (moveY != 0);
    }

    /** マウスの現在位置から方向を決める。 */
    private void calculateMoving(final Point location) {

        final Rectangle visibleRect = component.getVisibleRect();
        final int space = 25;

        moveY = 0;
        moveX = 0;

        // Example: visible x from 100 to 400 and pointer x 110 gives moveX = 110 - 100 - 25 = -15,
        // and pointer 390 gives 390 - 400 + 25 = 15. A pointer farther into the band or past the
        // edge gives a larger step.
        if (location.getX() < visibleRect.getX() + space) {
            moveX = (int) (location.getX() - visibleRect.getX() - space);
        }

        if (visibleRect.getMaxX() - space < location.getX()) {
            moveX = (int) (location.getX() - visibleRect.getMaxX() + space);
        }

        if (location.getY() < visibleRect.getY() + space) {
            moveY = (int) (location.getY() - visibleRect.getY() - space);
        }

        if (visibleRect.getMaxY() - space < location.getY()) {
            moveY = (int) (location.getY() - visibleRect.getMaxY() + space);
        }
    }

    /** タイマーを停止する。 */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** タイマー生成 */
    private void initTimer() {

        // An existing timer is kept, so repeated calls while in the band create no extra timers or
        // threads.
        if (timer == null) {

            timer = new Timer("Scroller Timer(DS)");
            //スクロールの移動を行う
            timer.schedule(new TimerTask() {
                public void run() {
                    // The component is touched only on the event thread; the timer thread just
                    // posts this task.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Rectangle visibleRect =
                                component.getVisibleRect();
                            visibleRect.x += moveX;
                            // Left and top are clamped at 0; right and bottom are not clamped but
                            // handled by growing the component below.
                            if (visibleRect.x < 0) {
                                visibleRect.x = 0;
                            }
                            visibleRect.y += moveY;
                            if (visibleRect.y < 0) {
                                visibleRect.y = 0;
                            }
                            // When the shifted rectangle passes the component's size, the
                            // preferred size grows to its far corner and revalidate lets an
                            // enclosing scroll pane extend, so scrolling can continue beyond the
                            // original end.
                            if (component.getWidth() < visibleRect.getMaxX()
                                || component.getHeight() < visibleRect
                                    .getMaxY()) {
                                component
                                    .setPreferredSize(new Dimension(
                                        (int) visibleRect.getMaxX(),
                                        (int) visibleRect.getMaxY()));
                                component.revalidate();
                            }
                            component.scrollRectToVisible(visibleRect);
                        }
                    });
                }
            }, 200, 100);
        }
    }
}
