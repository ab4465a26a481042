/*
 * Builds and runs the launcher window: a caption bar, a "create" strip with new and build buttons,
 * a list of saved entries read from Root.path.var, a row of tool buttons and right-aligned
 * instructions. The constructor shows the frame and then spins until it is disposed, so it blocks
 * its caller until the user picks an outcome. Button handlers record that outcome in returnValue,
 * in the shared version wrapper or in Root.sessionName before disposing. listSaves rebuilds the
 * list and is handed to each item as its refresh callback. Afterwards the autosave is removed
 * unless it was chosen, and get reports the result.
 */
package com.caltevel.ui.mainui;

import com.caltevel.CHandler;
import com.dralarex.swing.Painter;
import com.caltevel.Root;
import com.caltevel.ui.ConfigDialog;
import com.caltevel.ui.DevlogDialog;
import com.caltevel.ui.PluginMarketUI;
import com.caltevel.ui.components.Caption;
import com.caltevel.ui.componentui.Style2ButtonUI;
import com.caltevel.ui.mainui.items.BaseItem;
import com.caltevel.ui.mainui.items.FolderItem;
import com.caltevel.ui.mainui.items.ScenarioItem;
import com.caltevel.ui.mainui.items.SmartRecordItem;
import com.caltevel.ui.server.ServerUI;
import com.dralarex.IntWrapper;
import com.dralarex.swing.AnimatedButton;
import com.dralarex.swing.HButton;
import com.dralarex.swing.HFrame;
import com.dralarex.swing.PathIcon;
import com.dralarex.swing.RelativePathIcon;
import com.dralarex.swing.SmartItemList;
import com.dralarex.swing.SmoothBoundedRangeModel;
import com.dralarex.swing.layout.ButtonBoardLayout;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LinearGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MainUI extends HFrame
{
	/**
	 * Volatile because the event thread writes it in button listeners while the constructor's
	 * thread reads it after the spin loop ends; 0 means no explicit choice, -1 means build.
	 */
	private volatile int returnValue;
	
	/**
	 * Static so other classes and the anonymous panels can look up the same "main" text bundle.
	 */
	public static ResourceBundle bundle=ResourceBundle.getBundle("resources.ui.text.main");
	
	public MainUI()
	{
		boolean dark=UIManager.getBoolean("dark");
		
		// Starts at 1 and is shared with every ScenarioItem and the load-last button; its final
		// value becomes the result when returnValue is still 0.
		IntWrapper version=new IntWrapper(1);
		
		Dimension screen=Root.MAX_SIZE;
		
		setTitle("CalteVel Clicker");
		// Restore size is three quarters of the maximum, e.g. 1920x1080 gives 1440x810, before the
		// window is maximized.
		setSize(Root.MAX_SIZE.width*3/4, Root.MAX_SIZE.height*3/4);
		setExtendedState(MAXIMIZED_BOTH);
		
		setLayout(new BorderLayout());
		
		((JComponent)getContentPane()).setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.BLACK));
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		
		// Shown before the caption is built, since a frame reports real insets only once it is
		// displayable, and Caption takes getInsets().top.
		setVisible(true);
		
		if(CHandler.requireUILib())
		{
			Caption c=new Caption(getInsets().top);
			
			HButton exit=new HButton()
			{
				@Override
				public void paint(Graphics g)
				{
					Graphics2D g2=(Graphics2D)g;
					g2.setPaint(new RadialGradientPaint(getWidth()/2, 0, getWidth()/2, Painter.f, dark?new Color[]{new Color(66+scale*21, 11+scale*4, 7), new Color(66, 21, 7)}:new Color[]{new Color(217, 14, 7), new Color(196, 20, 14)}));
					g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/2, getHeight()/2);
					FontMetrics fm=g2.getFontMetrics();
					int c=dark?100+scale*25:0;
					g2.setColor(new Color(c, c, c));
					// Baseline centring: (height+ascent+leading-descent)/2, e.g. height 40, ascent
					// 12, leading 0, descent 4 puts the baseline at 24.
					g2.drawString(getText(), (getWidth()-fm.stringWidth(getText()))/2, (getHeight()+fm.getAscent()+fm.getLeading()-fm.getDescent())/2);
					g2.setStroke(new BasicStroke(getHeight()/10));
					g2.setColor(dark?new Color(227, 114, 43):new Color(31, 27, 1));
					g2.drawRoundRect(0, 0, getWidth(), getHeight(), getHeight()/2, getHeight()/2);
					if(getModel().isPressed())
						g2.setColor(new Color(0, 0, 0, 150));
					else g2.setPaint(new GradientPaint(0, getHeight(), Painter.TRANSPARENT, 1, getHeight()+2, new Color(0, 0, 0, 30)));
					g2.fillRoundRect(0, 0, getWidth(), getHeight(), getHeight()/2, getHeight()/2);
				}
			};
			exit.addActionListener(e->System.exit(0));
			
			// Bounds are fractions of the screen, e.g. on 1920x1080 x=19, y=1028, width 153,
			// height 49.
			exit.setBounds(screen.width/100, screen.height*20/21, screen.width*2/25, screen.height/22);
			
			// Font size is two thirds of the button height set just above, so 49 gives 32.
			exit.setFont(new Font("Tektur Medium", Font.PLAIN, exit.getHeight()*2/3));
			exit.setText(bundle.getString("exit"));
			
			exit.setFocusable(false);
			
			c.add(exit);
			
			add(c, BorderLayout.NORTH);
		}
		
		CHandler.configureWindow(this);
		
		JPanel mainPanel=new JPanel(new GridBagLayout());
		add(mainPanel, BorderLayout.CENTER);
		
		DefaultListModel<BaseItem> model=new DefaultListModel();
		
		JPanel centralPanel=new JPanel(new GridLayout());
		
		SmartItemList<BaseItem> savesList=new SmartItemList<>();
		savesList.setModel(model);
		savesList.setCellRenderer(new MainListRenderer());
		savesList.setFixedCellHeight(screen.height/15);
		savesList.setOpaque(false);
		JScrollPane savesListS=new JScrollPane(savesList);
		savesListS.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
		savesListS.setBorder(null);
		savesListS.setBackground(Color.BLACK);
		savesListS.setPreferredSize(new Dimension(screen.width*2, screen.height*6/10));
		savesListS.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		savesListS.getVerticalScrollBar().setUnitIncrement(screen.height/40);
		centralPanel.add(savesListS);
		
		File autosave=new File(Root.path.var+"__auto/0.azcc");
		// True when an autosave exists; this drives the warning on new, the load-last button and
		// is passed to every scenario item.
		boolean lastError=autosave.exists();
		JPanel create=new JPanel(new ButtonBoardLayout(true, false))
		{
			@Override
			public void paintComponent(Graphics g)
			{
				Graphics2D g2=(Graphics2D)g;
				g2.setPaint(new RadialGradientPaint(0, getWidth()/2, getWidth()/3, Painter.f, dark?new Color[]{new Color(28, 31, 23), new Color(12, 13, 11)}:new Color[]{new Color(191, 219, 145), new Color(169, 191, 132)}));
				g2.fillRect(0, 0, getWidth(), getHeight());
				g2.setFont(new Font("Tektur Medium", Font.PLAIN, getHeight()/2));
				FontMetrics fm=g2.getFontMetrics();
				g2.setPaint(new LinearGradientPaint(0, getHeight()*2/5, 0, getHeight()*3/5, new float[]{0, .45f, .5f, 1}, dark?new Color[]{new Color(99, 99, 28), new Color(76, 77, 18), new Color(91, 92, 19), new Color(99, 99, 28)}:new Color[]{new Color(69, 69, 10), new Color(43, 43, 12), new Color(61, 61, 10), new Color(69, 69, 10)}));//changes color for paint
				// Draws the label at 1% of the width with a font half the panel height, vertically
				// centred like the exit button.
				g2.drawString(MainUI.bundle.getString("create"), getWidth()/100, (getHeight()+fm.getAscent()+fm.getLeading()-fm.getDescent())/2);
				g2.setColor(Color.BLACK);
				g2.setStroke(new BasicStroke(getHeight()/50));
			}
		};
		
		HButton addNew=new HButton();
		addNew.addActionListener((ActionEvent e)->
			{
				// Closes at once when there is no autosave; otherwise only after OK on the
				// warning, leaving returnValue at 0 so the result falls back to version.
				if(!lastError||JOptionPane.showConfirmDialog(this, bundle.getString("asavewarn"), bundle.getString("asavewarnT"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, new PathIcon("ui/warning.png", screen.width/20, screen.width/20))==JOptionPane.OK_OPTION)
					dispose();
			});
		addNew.setUI(new Style2ButtonUI());
		addNew.setIcon(new RelativePathIcon("ui/new.png", true));
		addNew.setToolTipText(bundle.getString("addNew"));
		addNew.setFocusable(false);
		create.add(addNew);
		
		HButton build=new HButton();
		build.addActionListener((ActionEvent e)->
			{
				// -1 survives the fallback after the loop, so get returns -1 rather than the
				// version.
				returnValue=-1;
				dispose();
			});
		build.setUI(new Style2ButtonUI());
		build.setIcon(new RelativePathIcon("ui/build.png", true));
		build.setToolTipText(bundle.getString("build"));
		build.setFocusable(false);
		create.add(build);
		
		listSaves(this, savesList, savesListS, lastError, version);
		
		String pathupStr="pathup";
		// WHEN_IN_FOCUSED_WINDOW lets Backspace and Escape work whatever holds focus, since the
		// buttons are all unfocusable.
		savesList.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), pathupStr);
		savesList.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), pathupStr);
		savesList.getActionMap().put(pathupStr, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				File f=new File(Root.path.var);
				// Goes up only from a folder entry, whose names listSaves recognises by the "f$"
				// prefix, e.g. ".../f$Work/" becomes ".../" and the list is refilled; at the top
				// level nothing happens.
				if(f.getName().startsWith("f$"))
				{
					Root.path.var=f.getParent()+"/";
					listSaves(MainUI.this, savesList, savesListS, lastError, version);
				}
			}
		});
		
		PathIcon logIcon=new RelativePathIcon("ui/log.png", .8f, .8f, true);
		JPanel buttons=new JPanel(new ButtonBoardLayout(0, 0, .15f));
		JButton config=new JButton();
		config.addActionListener(e->new ConfigDialog(this));
		config.setIcon(new RelativePathIcon("ui/config.png", .8f, .8f, true));
		config.setMnemonic('C');
		config.setFocusable(false);
		buttons.add(config);
		
		AnimatedButton log=new AnimatedButton(15, 5)
		{
			@Override
			public void paint(Graphics g)
			{
				super.paint(g);
				Graphics2D g2=(Graphics2D)g;
				// Wobble angle is pi*sin(180*(|2a-m|-m/2)/m degrees)/20: +9 degrees at aProg 0, 0
				// at m/4, -9 degrees at m/2.
				g2.rotate(Math.PI*Math.sin(Math.toRadians(180.*(Math.abs(aProg*2-maxProg)-(double)maxProg/2)/maxProg))/20, getWidth()/2, getHeight()/2);
				// Grows by up to 1/8 at full scale and shifts back by half of that (1/16 of each
				// side) so the icon stays centred.
				g2.scale(1.+(double)scale/(maxScale*8), 1.+(double)scale/(maxScale*8));
				g2.translate(-getWidth()*((double)scale/(maxScale*16)), -getHeight()*((double)scale/(maxScale*16)));
				logIcon.paintIcon(this, g, (getWidth()-logIcon.getIconWidth())/2, (getHeight()-logIcon.getIconHeight())/2);
			}
		};
		log.addActionListener(e->new DevlogDialog(this));
		log.setMnemonic('L');
		log.setFocusable(false);
		buttons.add(log);
		
		JButton findPlugins=new JButton();
		findPlugins.addActionListener(e->PluginMarketUI.showWindow());
		findPlugins.setIcon(new RelativePathIcon("ui/plugins.png", .8f, .8f, true));
		findPlugins.setMnemonic('P');
		findPlugins.setFocusable(false);
		buttons.add(findPlugins);
		
		JButton server=new JButton();
		server.addActionListener(e->new ServerUI());
		server.setMnemonic('S');
		server.setFocusable(false);
		buttons.add(server);
		
		JTextPane instructions=new JTextPane();
		instructions.setOpaque(false);
		instructions.setText(bundle.getString("instructions"));
		instructions.setEditable(false);
		instructions.setFocusable(false);
		SimpleAttributeSet alignment=new SimpleAttributeSet();
		StyleConstants.setAlignment(alignment, StyleConstants.ALIGN_RIGHT);
		// Applies right alignment over the whole text, so it must follow setText.
		instructions.getStyledDocument().setParagraphAttributes(0, instructions.getStyledDocument().getLength(), alignment, false);
		instructions.setFont(new Font(Font.MONOSPACED, Font.BOLD, screen.height/30));
		instructions.setForeground(dark?new Color(157, 159, 227):new Color(22, 23, 21));
		JScrollPane instructionsS=new JScrollPane(instructions);
		instructionsS.getVerticalScrollBar().setModel(new SmoothBoundedRangeModel());
		
		// One constraints object is reused, so weightx set for a cell carries into later cells:
		// buttons get 1, the spacer .5, instructions 2.
		GridBagConstraints c=new GridBagConstraints();
		c.weightx=1;
		c.fill=GridBagConstraints.BOTH;
		
		c.gridx=0;
		c.gridy=0;
		c.gridwidth=3;
		c.gridheight=1;
		c.weighty=1;
		mainPanel.add(create, c);
		
		c.gridx=0;
		c.gridy=1;
		c.gridwidth=3;
		c.gridheight=1;
		c.weighty=5;
		mainPanel.add(centralPanel, c);
		
		c.gridx=0;
		c.gridy=2;
		c.gridwidth=1;
		c.gridheight=1;
		c.weighty=2;
		// Empty label acting as a vertical spacer with weight 2 between the list and the bottom
		// row.
		mainPanel.add(new JLabel(), c);
		
		c.gridx=0;
		c.gridy=3;
		c.gridwidth=1;
		c.gridheight=1;
		c.weighty=1;
		mainPanel.add(buttons, c);
		
		c.gridx=1;
		c.gridy=3;
		c.gridwidth=1;
		c.gridheight=1;
		c.weighty=1;
		c.weightx=.5;
		mainPanel.add(new JLabel(), c);
		
		c.gridx=2;
		c.gridy=3;
		c.gridwidth=1;
		c.gridheight=1;
		c.weighty=1;
		c.weightx=2;
		mainPanel.add(instructionsS, c);
		
		if(model.getSize()>0)
			savesList.setSelectedIndex(0);
		
		// Load-last exists only with an autosave; it selects the "__auto" session with version 0,
		// which also keeps the autosave from being deleted below.
		if(lastError)
		{
			HButton loadLast=new HButton();
			loadLast.addActionListener(e->
				{
					Root.sessionName.var="__auto";
					version.var=0;
					dispose();
				});
			loadLast.setIcon(new RelativePathIcon("ui/save.png", true));
			loadLast.setFocusable(false);
			buttons.add(loadLast);
		}
		
		SwingUtilities.invokeLater(()->repaint(100));
		
		// Laid out on the event thread: a layout here would hold the tree lock while waiting for a
		// text pane's document, which the event thread may hold while waiting for the tree lock.
		SwingUtilities.invokeLater(this::revalidate);
		
		// blocks until the window has been disposed
		while(isVisible())
			Thread.onSpinWait();
		// File.delete removes a directory only when empty, so the autosave folder goes only if
		// nothing else remains in it.
		if(!"__auto".equals(Root.sessionName.var))
		{
			autosave.delete();
			autosave.getParentFile().delete();
		}
		
		PluginMarketUI.disposeUI();
		
		// No explicit choice: the result is the version, 1 by default, 0 after load-last, or
		// whatever the items stored.
		if(returnValue==0)
			returnValue=version.var;
		Root.cleanUp();
	}
	
	/**
	 * Clears the model and adds one item per entry in Root.path.var; each item receives a callback
	 * that reruns this method with the same arguments.
	 */
	private void listSaves(JFrame frame, SmartItemList<BaseItem> list, JScrollPane scrollPane, boolean lastError, IntWrapper version)
	{
		DefaultListModel<BaseItem> model=(DefaultListModel<BaseItem>)list.getModel();
		model.clear();
		File[] saves=new File(Root.path.var).listFiles();
		for(int i=0;i<saves.length;i++)
		{
			String name=saves[i].getName();
			// Names without '$' as second character, including one-character names, are scenarios.
			if(name.length()<2||name.charAt(1)!='$')
			{
				int index;
				// Counts consecutive numbered saves, e.g. 1.azcc to 3.azcc present stops at 4, and
				// the decrement gives 3; an entry without 1.azcc gives 0 and is skipped.
				for(index=1;new File(saves[i].toString()+"/"+index+".azcc").exists();index++);
				if(--index!=0)
				{
					model.addElement(new ScenarioItem(i, name, index, index, false, frame, ()->listSaves(frame, list, scrollPane, lastError, version), lastError, version));
				}
			}
			else switch(name.charAt(0))
			{
				case 'f':
					model.addElement(new FolderItem(i, name, frame, ()->listSaves(frame, list, scrollPane, lastError, version)));
					break;
				case 'r':
					model.addElement(new SmartRecordItem(i, name, frame, ()->listSaves(frame, list, scrollPane, lastError, version)));
					break;
			}
		}
	}
	
	/**
	 * Meaningful only after the constructor returns, which happens once the window is gone.
	 */
	public int get()
	{
		return returnValue;
	}
}
