package com.ibm.doc.client.invocations;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A class to open a new SWT Shell Window with the browser control.
 * This class assumes constructor was provided a valid url
 *
 */
public class SWTBrowserWindow {
	
	private Display SWTDisplay;
	private Shell SWTShell;
	protected boolean browserActive = false;
	protected boolean urlLoaded = false;
	protected String targetUrl;
	public static final String PRELOAD_HTML = "<html><body onload=\"window.status='ready2load'\">test</body></html>";
	
	
	/**
	 * Builds and opens the window at once. There is no message loop here; events are pumped by the
	 * caller's loop on the same Display.
	 */
	public SWTBrowserWindow(String targetUrl, Display display) {
		this.SWTDisplay = display;
		this.targetUrl = targetUrl;
		setupWindow();
	}
	
	public Shell getShell() {
		return SWTShell;
	}
	
	private void setupWindow() {
		
		Shell shell = new Shell(SWTDisplay,SWT.BORDER | SWT.TITLE |
                SWT.RESIZE | SWT.TOOL);
		shell.setText("dc4asf SWT Client");
		SWTShell = shell;		//save the shell to be returned
		
		// Create GridLayout to use with the main window
		GridLayout gridLayout = new GridLayout();
		// Every row spans three columns: the toolbar takes 3; the label takes 1 and the address
		// box 2; the browser takes 3; the status label takes 2 and the progress bar 1.
		gridLayout.numColumns = 3;
		shell.setLayout(gridLayout);
		
		// Create toolbar with button set
		ToolBar toolbar = new ToolBar(shell, SWT.NONE);
		ToolItem itemBack = new ToolItem(toolbar, SWT.PUSH);
		itemBack.setText("Back");
		ToolItem itemForward = new ToolItem(toolbar, SWT.PUSH);
		itemForward.setText("Forward");
		ToolItem itemStop = new ToolItem(toolbar, SWT.PUSH);
		itemStop.setText("Stop");
		ToolItem itemRefresh = new ToolItem(toolbar, SWT.PUSH);
		itemRefresh.setText("Refresh");
		ToolItem itemGo = new ToolItem(toolbar, SWT.PUSH);
		itemGo.setText("Go");

		// ----------------
		// Toolbar layout spans 3 columns
		// ----------------
		GridData gridData = new GridData();
		gridData.horizontalSpan = 3;
		toolbar.setLayoutData(gridData);

		// ----------------
		// Create label for Address box
		// ----------------
		new Label(shell, SWT.NONE).setText("Address");

		// ----------------
		// Create location text widget with a border;
		// spans 2 colunns
		// ----------------
		final Text location = new Text(shell, SWT.BORDER);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		location.setLayoutData(gridData);

		// ----------------
		// Create browser control; fills three columns of grid,
		// grab excess space in horizontal/vertical
		// ----------------
		Browser browser;
		try {
			browser = new Browser(shell, SWT.NONE);
		} catch (SWTError e) {
			// Could not instantiate Browser: display error message, exit
			System.out.println("Could not instantiate Browser: " + e.getMessage());
			// On failure the shell already holds the toolbar and address row but is never opened,
			// so no window appears.
			return;
		}
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		browser.setLayoutData(gridData);

		// ----------------
		// Create text status bar (SWT.NONE)
		// Fills 2 columns of grid, grabs excess space in horizontal
		// ----------------
		final Label status = new Label(shell, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		status.setLayoutData(gridData);

		// ----------------
		// Create ProgressBar, aligned to the end of its cell
		// ----------------
		final ProgressBar progressBar = new ProgressBar(shell, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		progressBar.setLayoutData(gridData);

		// ----------------
		// Create listener for toolbar events
		// ----------------
		Listener listener = new Listener() {
			// Actions are picked by item text, so renaming a ToolItem breaks its action.
			public void handleEvent(Event event) {
				ToolItem item = (ToolItem) event.widget;
				String itemText = item.getText();
				if (itemText.equals("Back")) {
					browser.back();
				} else if (itemText.equals("Forward")) {
					browser.forward();
				} else if (itemText.equals("Stop")) {
					browser.stop();
				} else if (itemText.equals("Refresh")) {
					browser.refresh();
				} else if (itemText.equals("Go")) {
					browser.setUrl(location.getText());
				}
			}
		};

		browser.addProgressListener(new ProgressListener() {
			public void changed(ProgressEvent event) {
				if (event.total == 0)
					return;
				// This is a percentage, for example current 30 of total 120 gives 25. The total ==
				// 0 check above avoids division by zero.
				int ratio = event.current * 100 / event.total;
				progressBar.setSelection(ratio);
			}

			public void completed(ProgressEvent event) {
				progressBar.setSelection(0);
			}
		});
		browser.addStatusTextListener(new StatusTextListener() {
			public void changed(StatusTextEvent event) {
				Browser widget = (Browser) event.widget;
				String text = event.text;
				/*
				 *  handle pre-load state and set actual url to load
				 */
				status.setText(text);
				// The first "ready2load" status loads targetUrl and shows the browser and its
				// shell. urlLoaded stops later matches from reloading.
				if( text.equals("ready2load")  && !urlLoaded){
					urlLoaded = true;
					widget.setUrl(targetUrl);
					widget.setVisible(true);
					widget.getParent().setVisible(true);

				}
			}
		});
		/*
		 * Show the current top-level location in the address box
		 */
		browser.addLocationListener(new LocationListener() {
			public void changing(LocationEvent event) {
			}

			public void changed(LocationEvent event) {
				// Only top-level navigations update the address box, so frames loading inside a
				// page do not overwrite it.
				if (event.top) {
					location.setText(event.location);
				}
			}
		});

		itemBack.addListener(SWT.Selection, listener);
		itemForward.addListener(SWT.Selection, listener);
		itemStop.addListener(SWT.Selection, listener);
		itemRefresh.addListener(SWT.Selection, listener);
		itemGo.addListener(SWT.Selection, listener);

		// Pressing Enter in the address box navigates just as Go does.
		location.addListener(SWT.DefaultSelection, new Listener() {
			public void handleEvent(Event e) {
				browser.setUrl(location.getText());
			}
		});

		shell.open();

		// ----------------
		// Browser is useable now, show it by setting URL
		// ----------------
		urlLoaded = false;
		browser.setUrl(targetUrl);
		
		// Rest of message loop existing in main driver
		
		

	}
	
	/**
	 * Prints each status text to standard output.
	 */
	protected class StatusController implements StatusTextListener {
		public void changed(StatusTextEvent event) {
			Browser widget = (Browser) event.widget;
			String text = event.text;
			System.out.println("Statusline: "+text);
		
		}
	}
	
	
}
