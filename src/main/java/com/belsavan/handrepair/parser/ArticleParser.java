/*
 * Parser bound to Article, so parseJSON returns an Article.
 */
package com.belsavan.handrepair.parser;

import com.belsavan.handrepair.domain.Article;

public class ArticleParser extends BaseParser<Article> {

	public ArticleParser() {
		super(Article.class);
	}
}
