/*
 * A plain bean of four strings, each null until a setter or a JSON mapper matching these property
 * names fills it. Nothing is checked or derived here.
 */
package com.obraren.sceneadsdk.hudong_ad.data;

/**
 * One HuDong ad as its server sends it: the launch protocol it opens, its image and label, and the
 * URL to call back when it is clicked.
 */
public class HdAdBean
{
	private String jumpProtocol;
	private String image;
	private String label;
	/**
	 * ClickTracker.reportClick returns at once for a null or empty URL, so an ad without this
	 * value produces no request.
	 */
	private String clickCallbackUrl;

	public String getJumpProtocol()
	{
		return jumpProtocol;
	}

	public void setJumpProtocol(String jumpProtocol)
	{
		this.jumpProtocol = jumpProtocol;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getClickCallbackUrl()
	{
		return clickCallbackUrl;
	}

	public void setClickCallbackUrl(String clickCallbackUrl)
	{
		this.clickCallbackUrl = clickCallbackUrl;
	}
}
