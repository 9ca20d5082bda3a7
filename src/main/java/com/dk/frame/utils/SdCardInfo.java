/*
 * Plain holder for one storage volume's label, mount point and mounted flag; only the mount point
 * can be read back, while the others appear in toString.
 */
package com.dk.frame.utils;

public class SdCardInfo {

	private String label;
	private String mountPoint;
	private boolean mounted;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public void setMounted(boolean mounted) {
		this.mounted = mounted;
	}

	@Override
	public String toString() {
		return "SDCardInfo [label=" + label + ", mountPoint=" + mountPoint
				+ ", mounted=" + mounted + "]";
	}
}
