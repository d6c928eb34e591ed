package com.meltatra.jato.model.sql.web;

import com.meltatra.jato.ApplicationServletBase;

/**
 * The application's servlet: /PeoplePage runs the page class PeoplePage.
 */
public class PeopleServlet extends ApplicationServletBase {
}
