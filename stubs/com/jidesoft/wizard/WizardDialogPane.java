/*
 * Stand-in for com.jidesoft.wizard.WizardDialogPane of the commercial JIDE Dialogs (not in
 * jide-oss), built on jide-oss MultiplePageDialogPane. Shows one page of the PageList at a time
 * with a banner (title, description, icon) and the buttons BACK, NEXT, FINISH, CANCEL. Next
 * fires PageEvent PAGE_CLOSING (7100) from the Next button to the current page, which can stay
 * by setAllowClosing(false); then the page set by setNextPage, or else the next enabled page of
 * the list, is shown and gets PAGE_OPENED (7099). Pages drive the buttons with ButtonEvents
 * (6999-7003), which the ButtonPanel of jide-oss carries out. setNextAction replaces what Next
 * does.
 */
package com.jidesoft.wizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.MultiplePageDialogPane;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class WizardDialogPane extends MultiplePageDialogPane {

    private AbstractAction finishAction;

    private AbstractAction cancelAction;

    private AbstractDialogPage currentPage;

    private AbstractDialogPage nextPage;

    private final List<AbstractDialogPage> history = new ArrayList<AbstractDialogPage>();

    private Dimension contentSize;

    private JPanel pageHolder;

    private JLabel bannerTitle;

    private JLabel bannerDescription;

    private JLabel bannerIcon;

    private JButton backButton;

    private JButton nextButton;

    public WizardDialogPane() {
        super();
    }

    public void setFinishAction(AbstractAction finishAction) {
        this.finishAction = finishAction;
    }

    public AbstractAction getFinishAction() {
        return finishAction;
    }

    public void setCancelAction(AbstractAction cancelAction) {
        this.cancelAction = cancelAction;
        super.setCancelAction(cancelAction);
    }

    /**
     * Puts the action on the Next button (its name and mnemonic too); the action then decides
     * where Next goes, e.g. by setCurrentPage(page, false).
     */
    public void setNextAction(AbstractAction nextAction) {
        if (nextButton != null) {
            nextButton.setAction(nextAction);
            nextButton.setName(NEXT);
        }
    }

    public void setContentSize(Dimension contentSize) {
        this.contentSize = contentSize;
    }

    public void setPageList(PageList pageList) {
        super.setPageList(pageList);
        for (int i = 0; i < pageList.getPageCount(); i++) {
            AbstractDialogPage page = pageList.getPage(i);
            if (page instanceof AbstractWizardPage) {
                ((AbstractWizardPage) page).setOwner(this);
            }
        }
    }

    /** Makes the given page the one shown on the next click of Next. */
    public void setNextPage(AbstractDialogPage page) {
        this.nextPage = page;
    }

    public AbstractDialogPage getNextPage() {
        if (nextPage != null) {
            return nextPage;
        }
        PageList list = getPageList();
        if (list == null) {
            return null;
        }
        int index = currentPage == null ? -1 : list.getIndexOf(currentPage);
        if (currentPage != null && index < 0) {
            return null;
        }
        for (int i = index + 1; i < list.getPageCount(); i++) {
            if (list.getPage(i).isPageEnabled()) {
                return list.getPage(i);
            }
        }
        return null;
    }

    public AbstractDialogPage getCurrentPage() {
        return currentPage;
    }

    public void initComponents() {
        super.initComponents();
        AbstractDialogPage first = currentPage;
        if (first == null && getPageList() != null && getPageList().getPageCount() > 0) {
            first = getPageList().getPage(0);
        }
        if (first != null) {
            currentPage = null;
            showPage(first);
        }
    }

    public JComponent createBannerPanel() {
        JPanel banner = new JPanel(new BorderLayout(10, 0));
        banner.setBackground(Color.WHITE);
        banner.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
                BorderFactory.createEmptyBorder(8, 10, 8, 10)));
        bannerTitle = new JLabel();
        bannerTitle.setFont(bannerTitle.getFont().deriveFont(Font.BOLD));
        bannerDescription = new JLabel();
        bannerIcon = new JLabel();
        JPanel texts = new JPanel(new BorderLayout(0, 4));
        texts.setOpaque(false);
        texts.add(bannerTitle, BorderLayout.NORTH);
        texts.add(bannerDescription, BorderLayout.CENTER);
        banner.add(texts, BorderLayout.CENTER);
        banner.add(bannerIcon, BorderLayout.EAST);
        return banner;
    }

    public JComponent createContentPanel() {
        pageHolder = new JPanel(new BorderLayout());
        pageHolder.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        if (contentSize != null) {
            pageHolder.setPreferredSize(contentSize);
        }
        return pageHolder;
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel panel = new ButtonPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        backButton = createButton(BACK, getString("Wizard.backButtonText", "< Back"), new AbstractAction() { //$NON-NLS-1$ //$NON-NLS-2$
            public void actionPerformed(ActionEvent e) {
                back();
            }
        });
        nextButton = createButton(NEXT, getString("Wizard.nextButtonText", "Next >"), new AbstractAction() { //$NON-NLS-1$ //$NON-NLS-2$
            public void actionPerformed(ActionEvent e) {
                next(true);
            }
        });
        JButton finishButton = createButton(FINISH, "Finish", new AbstractAction() { //$NON-NLS-1$
            public void actionPerformed(ActionEvent e) {
                if (finishAction != null) {
                    finishAction.actionPerformed(e);
                }
            }
        });
        JButton cancelButton = createButton(CANCEL, "Cancel", new AbstractAction() { //$NON-NLS-1$
            public void actionPerformed(ActionEvent e) {
                if (cancelAction != null) {
                    cancelAction.actionPerformed(e);
                }
            }
        });
        panel.addButton(backButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        panel.addButton(nextButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        panel.addButton(finishButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        panel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
        return panel;
    }

    private static JButton createButton(String name, String text, AbstractAction action) {
        JButton button = new JButton(action);
        button.setText(text);
        button.setName(name);
        return button;
    }

    private static String getString(String key, String fallback) {
        String s = UIManager.getString(key);
        return s == null ? fallback : s;
    }

    /** Goes to the next page, first asking the current one (PAGE_CLOSING) when check is true. */
    void next(boolean check) {
        if (check && currentPage != null) {
            currentPage.setAllowClosing(true);
            currentPage.firePageEvent(nextButton, PageEvent.PAGE_CLOSING);
            if (!currentPage.allowClosing()) {
                return;
            }
        }
        AbstractDialogPage page = getNextPage();
        if (page == null) {
            return;
        }
        setCurrentPage(page, check);
    }

    void back() {
        if (history.isEmpty()) {
            return;
        }
        AbstractDialogPage page = history.remove(history.size() - 1);
        nextPage = null;
        showPage(page);
    }

    /**
     * Shows the page; the page shown so far goes into the Back history.
     * 
     * @param page page to show
     * @param fireEvent false skips the PAGE_CLOSING sent to the page left
     */
    public void setCurrentPage(AbstractDialogPage page, boolean fireEvent) {
        if (page == null || page == currentPage) {
            return;
        }
        if (currentPage != null) {
            if (fireEvent) {
                currentPage.firePageEvent(PageEvent.PAGE_CLOSED);
            }
            history.add(currentPage);
        }
        nextPage = null;
        showPage(page);
    }

    protected void setCurrentPage(AbstractDialogPage page) {
        setCurrentPage(page, true);
    }

    private void showPage(AbstractDialogPage page) {
        if (currentPage != null) {
            currentPage.removeButtonListener(getButtonPanel());
        }
        currentPage = page;
        if (page instanceof AbstractWizardPage) {
            ((AbstractWizardPage) page).setOwner(this);
        }
        page.initialize();
        if (pageHolder != null) {
            pageHolder.removeAll();
            pageHolder.add(page, BorderLayout.CENTER);
            pageHolder.revalidate();
            pageHolder.repaint();
        }
        if (bannerTitle != null) {
            bannerTitle.setText(page.getTitle());
            bannerDescription.setText(page.getDescription());
            bannerIcon.setIcon(page.getIcon());
            boolean showBanner = !(page instanceof AbstractWizardPage)
                    || ((AbstractWizardPage) page).showBannerPane();
            if (getBannerPanel() != null) {
                getBannerPanel().setVisible(showBanner);
            }
        }
        ButtonPanel buttons = getButtonPanel();
        if (buttons != null) {
            // defaults: Back when there is history, Next when there is a next page
            buttons.buttonEventFired(new ButtonEvent(page,
                    history.isEmpty() ? ButtonEvent.DISABLE_BUTTON : ButtonEvent.ENABLE_BUTTON, BACK));
            buttons.buttonEventFired(new ButtonEvent(page,
                    getNextPage() == null ? ButtonEvent.DISABLE_BUTTON : ButtonEvent.ENABLE_BUTTON, NEXT));
            page.addButtonListener(buttons);
        }
        if (page instanceof AbstractWizardPage) {
            ((AbstractWizardPage) page).setupWizardButtons();
        }
        page.firePageEvent(PageEvent.PAGE_OPENED);
    }
}
