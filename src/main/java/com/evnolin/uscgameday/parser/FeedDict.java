/*
 * Plain holder: each setter stores its argument as given, with no trimming, parsing or null check.
 * Only detailurl and bio_id have getters, so the other fields can be written through this class
 * but not read back from it.
 */
package com.evnolin.uscgameday.parser;

/**
 * One feed or roster item, filled field by field by the SAX handlers (FeedHandler, RosterHandler,
 * PlayersHandler, HistoryHandler). Every field starts null and keeps the last value set.
 */
public class FeedDict
{
	private String title;

	private String description;

	private String content;

	private String pubdate;

	private String articleUrl;

	private String detailurl;

	private String bio_id;

	private String first_name;

	private String last_name;

	/**
	 * The value is kept as text, so it stays exactly as the feed gave it, leading zeros included.
	 */
	private String number;

	private String position;

	private String photo;

	private String twitter;

	/**
	 * awards and award are two separate fields with their own setters; setting one leaves the
	 * other unchanged.
	 */
	private String awards;

	private String award;

	private String news;

	private String saying;

	private String video;

	private String album;

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setPubdate(String pubdate)
	{
		this.pubdate = pubdate;
	}

	public void setArticleUrl(String articleUrl)
	{
		this.articleUrl = articleUrl;
	}

	public String getDetailurl()
	{
		return detailurl;
	}

	public void setDetailurl(String detailurl)
	{
		this.detailurl = detailurl;
	}

	/**
	 * The getter and setter keep the field's underscore and lower case, so callers must use
	 * exactly getbio_id and setbio_id.
	 */
	public String getbio_id()
	{
		return bio_id;
	}

	public void setbio_id(String bio_id)
	{
		this.bio_id = bio_id;
	}

	/**
	 * Names after set here follow the field names as they stand, in lower case, unlike setTitle or
	 * setDetailurl above.
	 */
	public void setfirst_name(String first_name)
	{
		this.first_name = first_name;
	}

	public void setlast_name(String last_name)
	{
		this.last_name = last_name;
	}

	public void setnumber(String number)
	{
		this.number = number;
	}

	public void setposition(String position)
	{
		this.position = position;
	}

	public void setphoto(String photo)
	{
		this.photo = photo;
	}

	public void settwitter(String twitter)
	{
		this.twitter = twitter;
	}

	public void setawards(String awards)
	{
		this.awards = awards;
	}

	public void setaward(String award)
	{
		this.award = award;
	}

	public void setnews(String news)
	{
		this.news = news;
	}

	public void setsaying(String saying)
	{
		this.saying = saying;
	}

	public void setvideo(String video)
	{
		this.video = video;
	}

	public void setalbum(String album)
	{
		this.album = album;
	}
}
